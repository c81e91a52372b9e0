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

  /**
   * Opens the image gallery at the position; the implementations do this in onQuantityChanged,
   * whose list is then the image urls.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  default void openImageGallery(int position, ArrayList<String> urls) {
    onQuantityChanged(position, (ArrayList) urls);
  }

  /** The action after a panel button was pressed (the implementations track it in onPropSelected). */
  default void handle(JSONObject args) {
    onPropSelected(args);
  }
}
