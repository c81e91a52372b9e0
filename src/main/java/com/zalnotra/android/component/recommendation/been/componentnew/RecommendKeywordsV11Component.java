/*
 * Holds a keywords card behind private fields with plain getters and setters: an icon, a top
 * image, a title with its color, and a list of keyword items. Each item carries an image, a link,
 * a title, a title color, two tracking strings and a fastjson JSONObject. Setters store what they
 * are given and getters hand it back with no checks, so every field stays null until it is set.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

import java.io.Serializable;
import java.util.List;

public class RecommendKeywordsV11Component extends RecommendBaseComponent {
    private String iconImg;

    /**
     * setItems keeps the caller's list reference and getItems returns that same list, so edits
     * made through either one show up in this component.
     */
    private List<KeywordsItem> items;

    private String title;

    private String titleColor;

    private String topImg;

    public String getIconImg() {
        return this.iconImg;
    }

    public List<KeywordsItem> getItems() {
        return this.items;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitleColor() {
        return this.titleColor;
    }

    public String getTopImg() {
        return this.topImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setItems(List<KeywordsItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTopImg(String topImg) {
        this.topImg = topImg;
    }

    /**
     * Implements Serializable on its own so the items can be serialized; its fields start null and
     * are filled only through the setters below.
     */
    public static class KeywordsItem implements Serializable {
        private String clickTrackInfo;

        private String itemImg;

        private String itemUrl;

        private String scm;

        private String title;

        private String titleColor;

        /**
         * Stored and returned by reference like the item list, so changes to the returned object
         * alter this item's data.
         */
        private JSONObject trackingParam;

        public String getClickTrackInfo() {
            return this.clickTrackInfo;
        }

        public String getItemImg() {
            return this.itemImg;
        }

        public String getItemUrl() {
            return this.itemUrl;
        }

        public String getScm() {
            return this.scm;
        }

        public String getTitle() {
            return this.title;
        }

        public String getTitleColor() {
            return this.titleColor;
        }

        public JSONObject getTrackingParam() {
            return this.trackingParam;
        }

        public void setClickTrackInfo(String clickTrackInfo) {
            this.clickTrackInfo = clickTrackInfo;
        }

        public void setItemImg(String itemImg) {
            this.itemImg = itemImg;
        }

        public void setItemUrl(String itemUrl) {
            this.itemUrl = itemUrl;
        }

        public void setScm(String scm) {
            this.scm = scm;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public void setTrackingParam(JSONObject trackingParam) {
            this.trackingParam = trackingParam;
        }
    }
}
