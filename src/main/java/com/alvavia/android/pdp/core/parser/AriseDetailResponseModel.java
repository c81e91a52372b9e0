/*
 * Serializable shape of a detail response. Fastjson fills skuUiStructures from the "skuData" key
 * and componentsOfAllSkus from "components". global and skuPanel are marked non-null, while async
 * may be null.
 */
package com.alvavia.android.pdp.core.parser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alvavia.android.pdp.core.detail.GlobalModel;
import com.alvavia.android.pdp.core.detail.SkuSectionsModel;

import java.io.Serializable;
import java.util.Map;

public class AriseDetailResponseModel implements Serializable {
    @NonNull
    public GlobalModel global;
    @NonNull
    public JSONObject skuPanel;
    public String skuTitle;
    @JSONField(name = "skuData")
    public Map<String, SkuSectionsModel> skuUiStructures;
    @JSONField(name = "components")
    public JSONObject componentsOfAllSkus;

    @Nullable
    public Map<String, JSONObject> async;
}
