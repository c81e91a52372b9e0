package com.zalnotra.android.search.sap.suggestion.cells.auction;

import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionCommonCellBean;

/**
 * A promoted ("auction") suggestion: a text with a tag that opens its own page.
 */
public class SuggestionAuctionCellBean extends SuggestionCommonCellBean {

    /** The page the suggestion opens. */
    public String url;
    /** The tag shown beside the text (for example "Ad"). */
    public String tagName;

    /**
     * Reads the public field, so direct writes to url show up here too.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Stored as given; null or empty is not checked here.
     */
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
