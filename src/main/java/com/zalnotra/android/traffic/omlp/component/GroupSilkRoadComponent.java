/*
 * Wraps a component built from JSON parameters around an ordered list of child components.
 * ComponentSplitter reads those children to decide whether the group counts as a search component.
 */
package com.zalnotra.android.traffic.omlp.component;

import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;

import java.util.ArrayList;
import java.util.Collection;

public class GroupSilkRoadComponent extends SilkRoadComponent {
    public static final String GROUP_TYPE_JFY = "jfy";
    public static final String GROUP_TYPE_JFY_TITLE = "jfy_title";
    public static final String GROUP_TYPE_NORMAL = "normal";

    private final ArrayList<SilkRoadComponent> silkRoadComponents = new ArrayList<>();


    public GroupSilkRoadComponent(JSONObject param) {
        super(param);
    }

    public void addComponents(Collection<? extends SilkRoadComponent> components) {
        silkRoadComponents.addAll(components);
    }

    /**
     * Returns the backing list itself rather than a copy, so changes made by callers alter this
     * group's children.
     */
    public ArrayList<SilkRoadComponent> getSilkRoadComponents() {
        return silkRoadComponents;
    }
}
