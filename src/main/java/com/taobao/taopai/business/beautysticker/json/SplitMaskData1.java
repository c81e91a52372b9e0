/*
 * Mask layer of a split-screen segment, with its image path under key "p" and blend and opacity
 * values under the layer keys.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SplitMaskData1 implements Serializable {

    @JSONField(name = "p")
    public String image;

    /**
     * Defaults to the shared empty int array from StickerSubRes1.
     */
    public int[] index = StickerSubRes1.INT_ARRAY;

    @JSONField(name = "a")
    public void setIndex(Object data) {

    }

    public Object getIndex() {
        return null;
    }

    @JSONField(name = "layerCompositeMode")
    public int blendMode = 0;

    /**
     * Stays at 100 when the JSON omits "layerOpaqueness"; blendMode likewise stays 0.
     */
    @JSONField(name = "layerOpaqueness")
    public float opacity = 100.0f;

}
