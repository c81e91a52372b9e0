package com.zalnotra.android.sku.arise.core;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * Callbacks from the panel's views when the user changes the selection.
 */
public interface ISkuAction {
  //action callback
  void onPropSelected(JSONObject itemJson);
  /**
   * outOfSelectedProps carries the props involved when the chosen quantity goes beyond what the
   * current selection allows.
   */
  void onQuantityChanged(int quantity, ArrayList<JSONObject> outOfSelectedProps);
}
