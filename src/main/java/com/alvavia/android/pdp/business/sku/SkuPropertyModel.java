/*
 * Serializable description of one SKU property or property value: ids, display texts, an image,
 * state flags such as sold out, color, size and selection, and size chart data. values holds
 * nested SkuPropertyModel entries, so one type serves both a property row and its options.
 */
package com.alvavia.android.pdp.business.sku;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SkuPropertyModel implements Serializable {
  public String pid;
  public String name;
  public String vid;
  public String image;
  public String attrEnterText;
  public String attrNameText;
  public boolean isSoldOut;
  public boolean isColor;
  public boolean isSelected;
  public boolean hotSale;
  public String hotSaleIcon;
  public String skuId;
  public List<String> skuIds;
  public String attrEnter;
  public String selectedVid;
  public List<SkuPropertyModel> values;
  public boolean isSizeProperty;
  public boolean disable;

  /**
   * Set and cleared by AriseSkuModel's select and unSelect, which keep at most one flagged choice
   * per index.
   */
  public boolean defaultSelected;
  public String defaultText;
  public String selectAttrEnterText;
  public String pickText;
  public String selectText;
  public String selectAttrNameText;
  public String sizeChartMapTitle;
  public String sizeChartText;
  public HashMap<String, List<String>> sizeChartMap;
  public List<String> selectChartInfo;
  public JSONObject noImgAttribute;
  public String sizeChartURL;


  /**
   * True only for exactly one value; a null or empty list gives false, as do two or more values.
   */
  public boolean isSingleValue() {
    if (CollectionUtils2.isEmpty(this.values)) {
      return false;
    }
    return this.values.size() == 1;
  }
}
