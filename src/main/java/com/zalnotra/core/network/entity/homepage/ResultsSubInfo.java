/*
 * Pairs a display text with a highlight string, which Gson maps from the JSON keys text and
 * highlight; either may be null.
 */
package com.zalnotra.core.network.entity.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultsSubInfo implements Serializable {

    @SerializedName("highlight")
    public String highlight;

    @SerializedName("text")
    public String text;

    public ResultsSubInfo() {
    }

    public ResultsSubInfo(String text, String highlight) {
        this.text = text;
        this.highlight = highlight;
    }
}
