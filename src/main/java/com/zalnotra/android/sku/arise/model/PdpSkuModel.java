/*
 * Carries the four sections a PdpPanelModel builder fills in: price, gallery images, variations
 * and bottom bar. Instances come from create() and are filled through the setters.
 * getGallerySection turns the raw image list into gallery items on each call.
 */
package com.zalnotra.android.sku.arise.model;

import android.taobao.windvane.util.k_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PdpSkuModel {
    private JSONObject priceSection;
    private JSONArray galleryImages;
    private JSONObject variationsSection;
    private JSONObject bottombarSection;

    private PdpSkuModel() {
    }

    public static PdpSkuModel create() {
        return new PdpSkuModel();
    }

    public final void setBottombarSection(JSONObject jsonObject) {
        this.bottombarSection = jsonObject;
    }

    public final void setGalleryImages(JSONArray imageList) {
        this.galleryImages = imageList;
    }

    public final void setPriceSection(JSONObject jsonObject) {
        this.priceSection = jsonObject;
    }

    public final void setVariationsSection(JSONObject jsonObject) {
        this.variationsSection = jsonObject;
    }

    public void setPropPath(String propPath) {

    }

    public JSONObject getBottombarSection() {
        return bottombarSection;
    }

    public String getItemId() {
        return null;
    }

    /**
     * Builds a new array on every call. Each entry of galleryImages becomes the object returned by
     * k_2.a("type", "image"), with url set to that entry and video set to false, so ["a.jpg"]
     * yields one image item. galleryImages must be set first.
     */
    public JSONArray getGallerySection() {
        JSONArray imageList = new JSONArray();
        for (int i = 0; i < this.galleryImages.size(); i++) {
            JSONObject item = k_2.a("type", "image");
            Object link = this.galleryImages.get(i);
            item.put("url", link);
            item.put("video", false);
            imageList.add(item);
        }
        return imageList;
    }

    public JSONObject getPriceSection() {
        return priceSection;
    }

    public String getSkuId() {
        return null;
    }

    public JSONObject getVariationsSection() {
        return variationsSection;
    }
}
