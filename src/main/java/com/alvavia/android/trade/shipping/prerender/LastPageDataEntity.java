/*
 * Carries cart reusable components and SKU JSON from the previous page into prediction-page
 * building.
 */
package com.alvavia.android.trade.shipping.prerender;

import com.alibaba.fastjson.JSONObject;

/**
 * 存储一些直接从上页传入的组件以及数据。
 */
public class LastPageDataEntity {

  public CartReusableEntity cartReusableEntity;

  /**
   * 从上页传过来用于预渲染
   */
  public JSONObject skuData;
}
