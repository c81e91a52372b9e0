// Stand-in for Weex's BasicComponentData: what a component is made from (ref, type, parent ref,
// styles, attributes, events).
package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BasicComponentData {
    public String mRef;
    public String mComponentType;
    public String mParentRef;
    private final Map<String, Object> styles = new HashMap<>();
    private final Map<String, Object> attrs = new HashMap<>();
    private final Set<String> events = new HashSet<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        this.mRef = ref;
        this.mComponentType = componentType;
        this.mParentRef = parentRef;
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }

    public Map<String, Object> getStyles() {
        return styles;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public Set<String> getEvents() {
        return events;
    }
}
