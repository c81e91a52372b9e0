/*
 * Target of the overlay JSON parse; imageWidth and imageHeight define the space in which each
 * anchor's anchorX and anchorY are given.
 */
package com.zalnotra.aios.base.uikit.overlay;

import com.zalnotra.aios.base.core.IDataObject;

import java.util.List;

public class MarkerOverlayModel implements IDataObject {
    public int imageWidth;
    public int imageHeight;
    public String imageId;
    public String imageUrl;
    public String clickUrl;
    public String skuId;

    public List<MarkerOverlayAnchorModel> anchorList;
}
