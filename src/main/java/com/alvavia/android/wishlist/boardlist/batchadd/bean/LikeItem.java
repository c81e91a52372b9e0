/*
 * Plain data holder for one liked entry: an outer record with a type, an organisation relation id,
 * a creation time string and the raw JSON it came from, plus a nested Content with item and shop
 * details and a nested Price. Every class only stores values through matching getter and setter
 * pairs, so a caller fills the object by setters and reads it back by getters. No parsing,
 * validation or defaulting happens here; a field the caller never sets stays null, or 0 for the
 * single int.
 */
package com.alvavia.android.wishlist.boardlist.batchadd.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * All fields are private and reached only through the accessors below, so setter-based binding
 * that writes each property by name fills the whole tree, including the nested Content and Price.
 */
public class LikeItem {

    /**
     * Holds the nested item details; it stays null until setContent is called, so callers must
     * null-check before reading item fields through it.
     */
    private Content content;
    private String contentRelationOrgId;
    private String gmtCreate;

    public Content getContent() {
        return content;
    }

    public String getContentRelationOrgId() {
        return contentRelationOrgId;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    /**
     * Returns the JSONObject reference as stored, with no copy made here, so changes made through
     * it show up in this item too.
     */
    public JSONObject getOriginalData() {
        return originalData;
    }

    public String getType() {
        return type;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setContentRelationOrgId(String contentRelationOrgId) {
        this.contentRelationOrgId = contentRelationOrgId;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setOriginalData(JSONObject originalData) {
        this.originalData = originalData;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * These two fields are declared after the accessors that use them; Java allows fields anywhere
     * in the class body, so moving them changes nothing.
     */
    private JSONObject originalData;
    private String type;

    /**
     * Static nested class, so a Content can be built without an enclosing LikeItem. Every field is
     * a String apart from the nested Price, and none is trimmed or checked, so status and flag
     * values come back exactly as set.
     */
    public static class Content {

        private String freeShipping;
        private String freeShippingText;
        private String gmtCreate;
        private String gmtModified;
        private String itemId;
        private String itemPic;
        private String itemStatus;
        private String itemTitle;
        private String itemUrl;
        /**
         * Nested price block; null until setPrice runs, so reading getPrice().getPrice() on an
         * unfilled Content throws a NullPointerException.
         */
        private Price price;
        private String shopId;
        private String shopName;
        private String shopType;
        private String skuId;
        private String stockStatus;
        private String stockStatusText;

        public String getFreeShipping() {
            return freeShipping;
        }

        public String getFreeShippingText() {
            return freeShippingText;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemPic() {
            return itemPic;
        }

        public String getItemStatus() {
            return itemStatus;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public String getItemUrl() {
            return itemUrl;
        }

        public Price getPrice() {
            return price;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopType() {
            return shopType;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getStockStatus() {
            return stockStatus;
        }

        public String getStockStatusText() {
            return stockStatusText;
        }

        public void setFreeShipping(String freeShipping) {
            this.freeShipping = freeShipping;
        }

        public void setFreeShippingText(String freeShippingText) {
            this.freeShippingText = freeShippingText;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemPic(String itemPic) {
            this.itemPic = itemPic;
        }

        public void setItemStatus(String itemStatus) {
            this.itemStatus = itemStatus;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public void setItemUrl(String itemUrl) {
            this.itemUrl = itemUrl;
        }

        public void setPrice(Price price) {
            this.price = price;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopType(String shopType) {
            this.shopType = shopType;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setStockStatus(String stockStatus) {
            this.stockStatus = stockStatus;
        }

        public void setStockStatusText(String stockStatusText) {
            this.stockStatusText = stockStatusText;
        }

    }

    /**
     * Static nested price holder. Only the price field is numeric; currency, discount, original
     * price, decimal and floor parts stay strings, so any arithmetic on them needs parsing by the
     * caller.
     */
    public static class Price {

        private String currency;
        private String discount;
        private String originPrice;
        /**
         * Primitive int, so an unset price reads as 0 rather than null, and a price of 0 cannot be
         * told apart from a missing one.
         */
        private int price;
        private String priceDecimal;
        private String priceFloor;

        public String getCurrency() {
            return currency;
        }

        public String getDiscount() {
            return discount;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        /**
         * Returns the int as stored; for example, after setPrice(1999) this returns 1999 with no
         * scaling applied here.
         */
        public int getPrice() {
            return price;
        }

        public String getPriceDecimal() {
            return priceDecimal;
        }

        public String getPriceFloor() {
            return priceFloor;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPriceDecimal(String priceDecimal) {
            this.priceDecimal = priceDecimal;
        }

        public void setPriceFloor(String priceFloor) {
            this.priceFloor = priceFloor;
        }
    }
}
