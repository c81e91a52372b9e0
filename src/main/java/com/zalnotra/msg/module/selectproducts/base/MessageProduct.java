/*
 * Plain mutable holder of a product's display and link strings, with a getter and a setter for
 * each field.
 */
package com.zalnotra.msg.module.selectproducts.base;

/**
 * datasource for product
 */
public class MessageProduct {
    private String iconUrl;
    private String title;
    private String price;
    private String actionUrl;
    private String itemId;
    private String skuId;
    private String originalPrice;
    private String discountText;

    /**
     * Order here is title, price, iconUrl, itemId, skuId, actionUrl, discountText, originalPrice,
     * while BaseProduct starts with pic and then title. Every parameter is a String, so swapped
     * arguments still compile and only show up as wrong text at runtime. No field is checked for
     * null, here or in the setters.
     */
    public MessageProduct(String title, String price, String iconUrl, String itemId, String skuId, String actionUrl, String discountText, String originalPrice) {
        this.title = title;
        this.price = price;
        this.iconUrl = iconUrl;
        this.itemId = itemId;
        this.skuId = skuId;
        this.actionUrl = actionUrl;
        this.discountText = discountText;
        this.originalPrice = originalPrice;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getDiscountText() {
        return discountText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getTitle() {
        return title;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
