/*
 * Parses a variations section's quantity info and property rows from JSON. It also holds SKU info
 * as a list and as a map, which callers fill through the setters.
 */
package com.alvavia.android.pdp.business.sku;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.component.utils.JsonUtils;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VariationsSectionModel implements Serializable {
  private QuantityModel qtyInfo;
  private List<SkuInfoModel> skuInfo;
  /**
   * Starts as an empty map, unlike skuInfo, which stays null until setSkuInfo is called.
   */
  private Map<String, SkuInfoModel> skuInfos = new HashMap<>();

  public List<SkuPropertyModel> getProps() {
    return props;
  }

  public void setProps(List<SkuPropertyModel> props) {
    this.props = props;
  }

  private List<SkuPropertyModel> props;

  public VariationsSectionModel(JSONObject data) {
    // A thrown exception is only reported, so qtyInfo or props may stay null. Because props is
    // parsed second, a failure while parsing qtyInfo leaves props unset as well.
    try {
      qtyInfo = JsonUtils.parseJsonObject(data, "qtyInfo", QuantityModel.class);
      props = JsonUtils.parseJsonArray(data, "props", SkuPropertyModel.class);
    } catch (Exception e) {
      MrvLogger.reportException("pdp", "VariationsSectionModel()", e);
    }
  }

  public QuantityModel getQtyInfo() {
    return qtyInfo;
  }

  public List<SkuInfoModel> getSkuInfo() {
    return skuInfo;
  }

  public Map<String, SkuInfoModel> getSkuInfos() {
    return skuInfos;
  }

  /**
   * True only with two or more property rows; a null or empty list gives false.
   */
  public boolean isMultipleProp() {
    if (CollectionUtils2.isEmpty(props)) {
      return false;
    }
    return props.size() > 1;
  }

  public void setQtyInfo(QuantityModel qtyInfo) {
    this.qtyInfo = qtyInfo;
  }

  public void setSkuInfo(List<SkuInfoModel> skuInfo) {
    this.skuInfo = skuInfo;
  }

  public void setSkuInfos(Map<String, SkuInfoModel> skuInfos) {
    this.skuInfos = skuInfos;
  }
}
