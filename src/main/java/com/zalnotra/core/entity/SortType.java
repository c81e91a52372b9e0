/*
 * Serializable sort-menu entry compared by value: equals and hashCode both use type, name and
 * direction, and treat two nulls as equal.
 */
package com.zalnotra.core.entity;

import java.io.Serializable;

/**
 * Object that describes an entry of a sort menu: its type, display name and direction.
 */
public class SortType implements Serializable {
    private String type;
    private String name;
    private SortDirection direction;

    public SortDirection getDirection() {
        return direction;
    }
    public String getName() {
        return name;
    }
    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain SortType.
        if (o == null || getClass() != o.getClass()) return false;

        SortType sortType = (SortType) o;

        if (type != null ? !type.equals(sortType.type) : sortType.type != null) return false;
        if (name != null ? !name.equals(sortType.name) : sortType.name != null) return false;
        // Enum constants are singletons, so identity comparison is enough.
        return direction == sortType.direction;

    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        // Standard 31-multiplier fold; null fields count as 0, which keeps hashCode consistent
        // with equals.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (direction != null ? direction.hashCode() : 0);
        return result;
    }
}
