/*
 * Serializable holder for a pop-layer entry. It carries type strings, a nested DetailsBean with
 * status, tab and url, plus insert-card data and a flag for whether that card is showing. The
 * private fields go through getters and setters, while insertCard and isAppearing are public.
 * getUrl is the one derived accessor and falls back to an empty string.
 */
package com.zalnotra.android.search.srp.voucher;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PopLayerBean implements Serializable {
    /**
     * {"tItemType":"nt_cms_pop",
     * "bizType":"coinAnimation",
     * "popLayerType":"page",
     * "details":{
     * "popStatus":true,
     * "tab":"cart"}}
     */
    private String tItemType;
    private String bizType;
    private String popLayerType;
    /**
     * Stays null until setDetails is called, so callers other than getUrl must null-check it.
     */
    private DetailsBean details;
    //  插入卡片数据
    public InsertCard insertCard;
    /** 插入卡片状态,是否展示中 */
    public boolean isAppearing;

    @Override
    public String toString() {
        // insertCard and isAppearing are left out of this text.
        return "PopLayerBean{" + "tItemType='" + tItemType + '\'' + ", bizType='" + bizType + '\'' + ", popLayerType='"
            + popLayerType + '\'' + ", details=" + details + '}';
    }

    public String getBizType() {
        return bizType;
    }

    public DetailsBean getDetails() {
        return details;
    }

    public String getPopLayerType() {
        return popLayerType;
    }

    public String getTItemType() {
        return tItemType;
    }

    @NonNull
    public String getUrl() {
        // Examples: details null gives "", a url of null or "" gives "", and otherwise the url is
        // returned; getUrl on details is called twice.
        return details != null && !TextUtils.isEmpty(details.getUrl()) ? details.getUrl() : "";
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setDetails(DetailsBean details) {
        this.details = details;
    }

    public void setPopLayerType(String popLayerType) {
        this.popLayerType = popLayerType;
    }

    public void setTItemType(String tItemType) {
        this.tItemType = tItemType;
    }

    /**
     * Also Serializable, so a PopLayerBean holding details can go through Java serialization.
     */
    public static class DetailsBean implements Serializable {
        private String popStatus;
        private String tab;
        private String url;

        @Override
        public String toString() {
            // Only url is printed; popStatus and tab are left out.
            return "url{" + url;
        }

        public String getPopStatus() {
            return popStatus;
        }

        public String getTab() {
            return tab;
        }

        public String getUrl() {
            return url;
        }

        public void setPopStatus(String popStatus) {
            this.popStatus = popStatus;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * All fields are public without accessors; triggered defaults to false and position to 0 until
     * set.
     */
    public static class InsertCard implements Serializable {
        // 插入卡片模板type
        public String type;

        // 插入卡片数据
        public JSONObject data;

        // 插入卡片状态,是否已经触发插入
        public boolean triggered;

        // 插入卡片位置(第几个)
        public int position;
    }
}
