/*
 * Wraps a single color SKU property parsed from section JSON and exposes it alone or as a one-item
 * list, along with a settable type string.
 */
package com.alvavia.android.pdp.business.sku;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VariationsColorSectionModel implements Serializable {
  private String type;
  private SkuPropertyModel skuPropertyModel;

  public VariationsColorSectionModel(JSONObject data) {
    // A parse failure is only reported and leaves skuPropertyModel null, so getProps then returns
    // a list holding one null element.
    try {
      skuPropertyModel = JSON.toJavaObject(data, SkuPropertyModel.class);
    } catch (Exception e) {
      MrvLogger.reportException("pdp", "VariationsColorSectionModel.VariationsColorSectionModel", e);
    }
  }

  public List<SkuPropertyModel> getProps(){
    List<SkuPropertyModel> skuPropertyModels = new ArrayList<>();
    skuPropertyModels.add(skuPropertyModel);
    return skuPropertyModels;
  }

  public SkuPropertyModel getSkuPropertyModel() {
    return skuPropertyModel;
  }

  /**
   * Null until setType is called, since the constructor never sets it.
   */
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
