package com.zalnotra.android.sku.model;

import java.io.Serializable;

/**
 * GalleryItemModel used to store the information of the one gallery item.
 */
public class GalleryItemModel implements Serializable {

    public static final String TYPE_VIDEO = "video";

    /**
     * Compared without case against TYPE_VIDEO; a null type counts as not video.
     */
    public String type;
    public String url;

    public boolean isVideo() {
        return TYPE_VIDEO.equalsIgnoreCase(type);
    }
}
