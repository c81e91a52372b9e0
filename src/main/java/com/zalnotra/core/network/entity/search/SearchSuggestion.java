/*
 * Holds one search suggestion from Gson: a key, its keywords, a result count and a result title.
 * The getters replace null strings with empty strings and a null list with an empty list.
 */
package com.zalnotra.core.network.entity.search;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SearchSuggestion implements Serializable {

    @SerializedName("key")
    private String key;

    @SerializedName("keywords")
    private List<Keyword> keywords;

    @SerializedName("result_count")
    private int resultCount;

    @SerializedName("result_title")
    private String resultTitle;

    @NonNull
    public String getKey() {
        return key == null ? "" : key;
    }

    @NonNull
    public List<Keyword> getKeywords() {
        return keywords == null ? Collections.<Keyword>emptyList() : keywords;
    }

    public int getResultCount() {
        return resultCount;
    }

    @NonNull
    public String getResultTitle() {
        return resultTitle == null ? "" : resultTitle;
    }

    /**
     * True only for one to three keywords: 2 gives true, while 0 or 4 give false, and a null list
     * counts as empty.
     */
    public boolean hasEnoughKeywords() {
        return !(keywords == null || keywords.isEmpty())
                && keywords.size() >= 1
                && keywords.size() <= 3;
    }
}
