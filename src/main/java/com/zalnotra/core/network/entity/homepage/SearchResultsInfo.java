/*
 * Groups a title and a subtitle, each a ResultsSubInfo that Gson reads from the title and subtitle
 * keys; either is null if absent.
 */
package com.zalnotra.core.network.entity.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchResultsInfo implements Serializable {
    @SerializedName("subtitle")
    public ResultsSubInfo subtitle;

    @SerializedName("title")
    public ResultsSubInfo title;

    public ResultsSubInfo getSubtitle() {
        return subtitle;
    }

    public ResultsSubInfo getTitle() {
        return title;
    }
}
