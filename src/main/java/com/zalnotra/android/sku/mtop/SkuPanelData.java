/*
 * Payload of the SKU panel response, filled in by fastjson from the response data; the skuData and
 * components JSON keys are stored in skuUiStructures and componentsOfAllSkus.
 */
package com.zalnotra.android.sku.mtop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.android.pdp.common.model.SkuSectionsV2Model;
import com.zalnotra.android.sku.model.GlobalModel;

import java.io.Serializable;
import java.util.Map;

public class SkuPanelData implements Serializable {

    //global data
    @NonNull
    public GlobalModel global;

    @NonNull
    public JSONObject skuPanel;

    @JSONField(name = "skuData")
    public Map<String, SkuSectionsV2Model> skuUiStructures;

    @JSONField(name = "components")
    public JSONObject componentsOfAllSkus;

}
