package com.alvavia.android.pdp.tracking.pdppvparams;

/**
 * The product-view parameters of the page view event, each a comma-separated list over the
 * skus viewed on the page: sellers, items, products, skus, brands, categories, prices and
 * quantities, in the same order.
 */
public class PdpPvEventParamModel {
    /**
     * Entry i of every list belongs to the same sku; a missing value is an empty entry.
     */
    public String pSlr;
    public String pItem;
    public String pProd;
    public String pSku;
    public String pBrand;
    public String pRegCate1s;
    public String pRegCates;
    public String pPrices;
    public String pQuantities;
}
