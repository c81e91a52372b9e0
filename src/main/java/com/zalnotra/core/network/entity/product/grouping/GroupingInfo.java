/*
 * Top-level wrapper that pairs a grouping tree with a title and a count of further items, all read
 * from JSON.
 */
package com.zalnotra.core.network.entity.product.grouping;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupingInfo implements Serializable {
    @SerializedName("grouping_title")
    String groupingTitle;

    /**
     * Taken as given from JSON, not computed from the grouping's item list.
     */
    @SerializedName("more_item_count")
    int moreItemCount;

    @SerializedName("grouping")
    Grouping grouping;

    public Grouping getGrouping() {
        return grouping;
    }

    public String getGroupingTitle() {
        return groupingTitle;
    }

    public int getMoreItemCount() {
        return moreItemCount;
    }
}
