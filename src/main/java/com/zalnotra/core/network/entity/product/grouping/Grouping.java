/*
 * Describes one named, typed set of grouping items. Each item may hold its own Grouping, so these
 * objects form a nested tree that callers walk through GroupingItem.getGrouping.
 */
package com.zalnotra.core.network.entity.product.grouping;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Grouping implements Serializable {
    @SerializedName("items")
    List<GroupingItem> items;

    @SerializedName("min_visible_item_count")
    int minVisibleItemCount;

    @SerializedName("name")
    String name;

    /**
     * Kept as a raw string. GroupingType.findByName turns the values "text" and "image" into
     * constants.
     */
    @SerializedName("type")
    String type;

    @NonNull
    public List<GroupingItem> getItems() {
        // A missing list yields an immutable empty list, so callers can iterate without a null
        // check but cannot add to it.
        if (items == null) {
            return Collections.emptyList();
        }

        return items;
    }

    public int getMinVisibleItemCount() {
        return minVisibleItemCount;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
