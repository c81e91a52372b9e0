/*
 * Wraps the network response; getData reads the "data" entry inside the raw data object as an
 * AriseSkuPanelModel and returns null when that entry is absent or parsing throws.
 */
package com.zalnotra.android.sku.arise.model;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.utils.JsonUtils;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * response handle model for sku panel
 *
 */
public class AriseSkuPanelResponse extends BaseOutDo {
  public JSONObject data;

  @Override
  public AriseSkuPanelModel getData() {
    if (data != null && data.containsKey("data")) {
      try {
        return JsonUtils.parseJsonObject(data, "data", AriseSkuPanelModel.class);
      } catch (Exception e){
        return null;
      }
    }
    return null;
  }
}
