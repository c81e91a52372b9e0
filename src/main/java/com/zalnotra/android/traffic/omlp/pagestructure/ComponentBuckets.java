/*
 * Holds the two lists that ComponentSplitter fills: groups with a search-tagged child, and all
 * other components. The getters return the lists themselves, so callers read and change the
 * splitter's output directly.
 */
package com.zalnotra.android.traffic.omlp.pagestructure;

import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;

import java.util.ArrayList;

/**
 * It is a structure to hold the splitted components.
 */
public final class ComponentBuckets {
    /**
     * Search components.
     */
    protected ArrayList<SilkRoadComponent> searchComponents = new ArrayList<>();
    /**
     * Other components.
     */
    protected ArrayList<SilkRoadComponent> otherComponents = new ArrayList<>();

    public ComponentBuckets() {
        new ArrayList<>();
    }

    public ArrayList<SilkRoadComponent> getOtherComponents() {
        return otherComponents;
    }

    public ArrayList<SilkRoadComponent> getSearchComponents() {
        return searchComponents;
    }
}
