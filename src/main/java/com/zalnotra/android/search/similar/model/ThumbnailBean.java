/*
 * Holds the size, zone list, image key and image URL of the thumbnail for the "nt_imageprops" mod.
 * ThumbnailParser fills every field from the mod's JSON; the bean adds no logic of its own.
 */
package com.zalnotra.android.search.similar.model;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.List;

public class ThumbnailBean extends BaseTypedBean {
    /**
     * Set from the "height" string after it passes through g_2.q in the parser.
     */
    private int height;
    private String imageKey;                      //key: image_key
    private String imageUrl;                      //key: imageUrl
    /**
     * The parser always sets this to a list, which is empty when the JSON array is missing or
     * empty.
     */
    private List<String> multiZone;               //key: multi_zone
    private int width;
    private String zone;

    public int getHeight() {
        return height;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getMultiZone() {
        return multiZone;
    }

    public int getWidth() {
        return width;
    }

    public String getZone() {
        return zone;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMultiZone(List<String> multiZone) {
        this.multiZone = multiZone;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
