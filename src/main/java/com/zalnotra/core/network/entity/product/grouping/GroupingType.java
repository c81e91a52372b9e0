/*
 * Lists the two grouping kinds and maps the strings "text" and "image" to their constants.
 */
package com.zalnotra.core.network.entity.product.grouping;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum GroupingType {
    TEXT("text"),
    IMAGE("image");

    @NonNull
    private final String name;

    GroupingType(@NonNull String name) {
        this.name = name;
    }

    @Nullable
    public static GroupingType findByName(@NonNull String name) {
        for (GroupingType type : GroupingType.values()) {
            // equals is called on the argument, so a null name throws NullPointerException. An
            // unknown name returns null.
            if (name.equals(type.name)) {
                return type;
            }
        }

        return null;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
