package com.zalnotra.live.channel.core;

import com.zalnotra.live.channel.model.Component;

import java.util.Comparator;

/**
 * Orders buffered components by the priority of their business type in the manager (follow
 * online 3, item recommend 2, tab banner 1): higher priorities come first, types without one last.
 */
final class ComponentComparator implements Comparator<Object> {
    private final LiveRequestesManager manager;

    ComponentComparator(LiveRequestesManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Comparing o2 with o1 gives descending order, and Integer.compare cannot overflow the way
        // subtraction can.
        return Integer.compare(priority(o2), priority(o1));
    }

    private int priority(Object o) {
        Object value = o instanceof Component ? manager.tabPriorities.get(((Component) o).getBussinessType()) : null;
        // Non-components, and types without an Integer priority, count as 0 and so sort last.
        return value instanceof Integer ? (Integer) value : 0;
    }
}
