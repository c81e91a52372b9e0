package com.zalnotra.android.search.sap.suggestion.cells.category;

import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionCommonCellBean;

/**
 * A category suggestion: a query within a category, opening the category's page.
 */
public class SuggestionCategoryCellBean extends SuggestionCommonCellBean {

    /** The category page the suggestion opens. */
    public String url;
    /**
     * Stored as parsed; not checked for null or empty here.
     */
    public String categoryName;

    public String getUrl() {
        return url;
    }

    /**
     * Same field as the public url, so the setter and direct writes are interchangeable.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
