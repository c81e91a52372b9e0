/*
 * Preview content read from JSON: a resource URL, type and size, plus a nested map of product text
 * such as title and prices.
 */
package com.zalnotra.android.share.api.vo;

import com.alibaba.fastjson.annotation.JSONField;

public class SharePreviewData {
    @JSONField(name = "resourceUrl")
    public String resourceUrl;

    /**
     * Kept as a string rather than the ResourceType enum, so any value from the payload is
     * accepted unchecked.
     */
    @JSONField(name = "resourceType")
    public String resourceType;

    @JSONField(name = "size")
    public String size;

    /**
     * Has no annotation, so fastjson binds it through the getter and setter under the key
     * "extraMap".
     */
    private ExtraMapBean extraMap;

    public ExtraMapBean getExtraMap() {
        return extraMap;
    }

    public void setExtraMap(ExtraMapBean extraMap) {
        this.extraMap = extraMap;
    }

    /**
     * Prices stay strings exactly as received, so formatting and currency are kept and any
     * arithmetic needs parsing first.
     */
    public static class ExtraMapBean {

        private String discountPrice;
        private String price;
        private String title;

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
