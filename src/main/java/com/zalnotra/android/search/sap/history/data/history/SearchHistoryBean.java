/*
 * One history entry: search key, title, display tag value, tracking info and a search type that
 * defaults to "searchq". Equality and hashing use only the tag value and ignore case, so entries
 * that differ only in case count as the same entry in sets and maps.
 */
package com.zalnotra.android.search.sap.history.data.history;

import android.text.TextUtils;

public class SearchHistoryBean {
    public String searchKey;
    public String title;
    private String tagValue;
    private String trackInfo;
    public String searchType = "searchq";

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(String tag) {
        this.tagValue = tag;
        this.searchKey = tag;
        this.title = tag;
    }

    /**
     * A null or empty type keeps the default "searchq".
     */
    public SearchHistoryBean(String tag, String extra_search_type) {
        this(tag);
        if (!TextUtils.isEmpty(extra_search_type)) {
            this.searchType = extra_search_type;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchHistoryBean that = (SearchHistoryBean) o;
        if (tagValue != null) {
            return tagValue.equalsIgnoreCase(that.tagValue);
        } else {
            if (that.tagValue != null) return false;
            return true;
        }
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    @Override
    public int hashCode() {
        // A null tag value hashes to 0, which agrees with equals treating two null tag values as
        // equal.
        if (tagValue == null) return 0;
        int h = 0;
        for (int i = 0; i < tagValue.length(); i++) {
            // Each character is folded through upper then lower case, so values that
            // equalsIgnoreCase treats as equal also hash equal; "Ab" and "aB" both give 31*97+98 =
            // 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(tagValue.charAt(i)));
        }
        return h;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }
}
