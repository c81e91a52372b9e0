/*
 * Plain holder carrying a product title in a public field.
 */
package com.zalnotra.android.sku.model;

public class ExtraInfoModel {

    /**
     * Product title
     */
    public String productTitle;
}
