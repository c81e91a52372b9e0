package com.zalnotra.android.search.sap.suggestion.cells.shop;

import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionCommonCellBean;

/**
 * A shop suggestion: a store, opening the store's page.
 */
public class SuggestionShopCellBean extends SuggestionCommonCellBean {

    /** The store page (a path on the store host, or a full URL). */
    public String url;
    /**
     * Shown by ShopSuggestionViewHolder; null shows as empty text.
     */
    public String shopName;
    public String shopLogo;

    /**
     * Read on click by the shop holder; an empty url makes the click do nothing.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
