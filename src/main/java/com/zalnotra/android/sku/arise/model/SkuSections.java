/*
 * Holds the price, gallery, variations and bottom bar sections for the SKU panel, with gallery
 * images as typed GalleryItemModel objects rather than a raw JSON array. Instances come from
 * create() and are filled through the setters.
 */
package com.zalnotra.android.sku.arise.model;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.sku.model.GalleryItemModel;

import java.util.List;

public final class SkuSections {
    private JSONObject bottombarSection;
    private List<GalleryItemModel> galleryImages;
    private JSONObject priceSection;
    private JSONObject variationsSection;

    public static SkuSections create() {
        return new SkuSections();
    }

    private SkuSections() {

    }

    public final JSONObject getBottombarSection() {
        return bottombarSection;
    }

    public final List<GalleryItemModel> getGalleryImages() {
        return galleryImages;
    }


    public final JSONObject getPriceSection() {
        return priceSection;
    }

    public final void setPriceSection(JSONObject jsonObject) {
        this.priceSection = jsonObject;
    }

    public final JSONObject getVariationsSection() {
        return variationsSection;
    }

    public final void setBottombarSection(JSONObject jsonObject) {
        this.bottombarSection = jsonObject;
    }

    /**
     * Takes a raw List and stores it as given; callers need to pass GalleryItemModel elements to
     * match getGalleryImages.
     */
    public final void setGalleryImages(List list) {
        this.galleryImages = list;
    }

    public final void setVariationsSection(JSONObject jsonObject) {
        this.variationsSection = jsonObject;
    }
}
