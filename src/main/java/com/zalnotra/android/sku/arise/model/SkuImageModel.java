/*
 * Serializable wrapper around one public list of gallery items, with no behavior.
 */
package com.zalnotra.android.sku.arise.model;

import com.zalnotra.android.sku.model.GalleryItemModel;

import java.io.Serializable;
import java.util.List;

/*
多图画廊model
 */
public class SkuImageModel implements Serializable{
    public List<GalleryItemModel> skuImages;

}
