/*
 * Global part of the panel payload: selected sku id, item id, seller id and a free-form extendMaps
 * object.
 */
package com.zalnotra.android.sku.arise.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class GlobalModel implements Serializable {

  /**
   * 当前选中的skuId
   */
  public String skuId;

  /**
   * 商品ID
   */
  public String itemId;

  /**
   * 卖家ID
   */
  public String sellerId;
  public JSONObject extendMaps;
}
