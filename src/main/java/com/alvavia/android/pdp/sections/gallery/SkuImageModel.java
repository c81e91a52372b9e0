/*
 * Serializable holder for a list of SKU gallery items and a wish-list flag.
 */
package com.alvavia.android.pdp.sections.gallery;

import java.io.Serializable;
import java.util.List;

public class SkuImageModel implements Serializable {

    public boolean inWishList;
    public List<GalleryItemModel> skuImages;

}
