/*
 * Holds the sku panel payload as fastjson binds it: one raw JSON object each for the gallery,
 * variations, sku list, price and bottom-bar sections under their external keys, plus the typed
 * global part.
 */
package com.zalnotra.android.sku.arise.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Sku panel model
 *
 */
public class AriseSkuPanelModel implements Serializable {
    @JSONField(name = "gallery_external")
    public JSONObject galleryExternal;

    @JSONField(name = "variations_external")
    public JSONObject variationsExternal;

    @JSONField(name = "skuPanel_external")
    public JSONObject skuPanelExternal;

    @JSONField(name = "price_external")
    public JSONObject priceExternal;

    @JSONField(name = "bottombar_external")
    public JSONObject bottombarExternal;

    @JSONField(name = "global_external")
    public GlobalModel globalExternal;
}
