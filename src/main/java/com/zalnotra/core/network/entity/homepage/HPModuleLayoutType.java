/*
 * Lists the module layouts by their wire names, such as "1-2-3", and maps incoming strings back to
 * a constant.
 */
package com.zalnotra.core.network.entity.homepage;

public enum HPModuleLayoutType {
    EMPTY(""),
    ONE_TWO_THREE("1-2-3"),
    ONE_THREE_THREE("1-3-3"),
    TWO_TWO_THREE("2-2-3"),
    TWO_THREE("2-3"),
    ONE_ONE_THREE("1-1-3");

    private final String name;

    HPModuleLayoutType(String configType) {
        this.name = configType;
    }

    /**
     * An unmatched or null name yields EMPTY, and so does "" itself, because EMPTY's name is
     * empty.
     */
    public static HPModuleLayoutType fromString(String type) {
        for (HPModuleLayoutType value : values()) {
            if (value.getName().equals(type)) {
                return value;
            }
        }
        return EMPTY;
    }

    public String getName() {
        return name;
    }
}
