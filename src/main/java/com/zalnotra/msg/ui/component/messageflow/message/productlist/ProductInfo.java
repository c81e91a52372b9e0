/*
 * Holds one product of a product-list message. ProductListContent builds a list of these by
 * parsing a JSON array with fastjson, which fills the private fields through the setters, so a
 * JSON key only reaches a field when it matches a property name here. The renderer and click
 * listener read them through the getters.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productlist;

import java.io.Serializable;

public class ProductInfo implements Serializable {

    private String prodIconUrl;

    private String prodTitle;

    private String prodPriceStr;

    private String prodId;

    /**
     * Sent as the click event's arg1 by ProductItemClickListener when this product's row is
     * tapped.
     */
    private String prodUrlForAPP;

    private String prodUrlForPC;

    public String getProdIconUrl() {
        return prodIconUrl;
    }

    public String getProdId() {
        return prodId;
    }

    public String getProdPriceStr() {
        return prodPriceStr;
    }

    public String getProdTitle() {
        return prodTitle;
    }

    public String getProdUrlForAPP() {
        return prodUrlForAPP;
    }

    public String getProdUrlForPC() {
        return prodUrlForPC;
    }

    public void setProdIconUrl(String prodIconUrl) {
        this.prodIconUrl = prodIconUrl;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdPriceStr(String prodPriceStr) {
        this.prodPriceStr = prodPriceStr;
    }

    public void setProdTitle(String prodTitle) {
        this.prodTitle = prodTitle;
    }

    public void setProdUrlForAPP(String prodUrlForAPP) {
        this.prodUrlForAPP = prodUrlForAPP;
    }

    public void setProdUrlForPC(String prodUrlForPC) {
        this.prodUrlForPC = prodUrlForPC;
    }
}
