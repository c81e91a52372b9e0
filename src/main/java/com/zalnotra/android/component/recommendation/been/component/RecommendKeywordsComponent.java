/*
 * Holds the data for a recommended-keywords card: a header made of an icon, a title with its
 * colour and a top background image, followed by a list of keyword entries. Each entry is a
 * KeywordsItem with its own image, title, colour, link and tracking values. Neither class checks,
 * copies or derives anything. Each getter returns exactly what its setter stored, so a null or
 * empty items list reaches callers unchanged.
 */
package com.zalnotra.android.component.recommendation.been.component;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐关键词
 */
public class RecommendKeywordsComponent extends RecommendBaseComponent {
    private String iconImg; // 图标
    private String title; //title
    private String titleColor;
    private String topImg;//背景图
    /**
     * Stored and returned by reference. Changes made to the list passed to setItems, or to the
     * list returned by getItems, are seen through this component too.
     */
    private List<KeywordsItem> items;

    /**
     * Declares no serialVersionUID, so Java derives the version from the class shape, and adding,
     * removing or renaming fields changes it.
     */
    public static class KeywordsItem implements Serializable {
        private String clickTrackInfo; // Track信息
        private String itemImg; //图片
        private String itemUrl; //item 跳转链接
        private String scm;// SCM
        private String title;
        private String titleColor;
        /**
         * Kept as a fastjson JSONObject and returned by reference. Nothing in this class reads its
         * keys.
         */
        private JSONObject trackingParam;

        public String getClickTrackInfo() {
            return clickTrackInfo;
        }

        public String getItemImg() {
            return itemImg;
        }

        public String getItemUrl() {
            return itemUrl;
        }

        public String getScm() {
            return scm;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public JSONObject getTrackingParam() {
            return trackingParam;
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

    public String getIconImg() {
        return iconImg;
    }

    public List<KeywordsItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTopImg() {
        return topImg;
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
}
