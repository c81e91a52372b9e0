package com.zalnotra.android.sku.bottombar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives both main and secondary action clicks from the bottom bar.
 */
public interface OnBottomBarClickListener
{
  /**
   * Callback for main action and assist action.
   * @param action the id of this action.
   * @param label  the name of this action.
   */
  void onBottomBarClick(@NonNull String action, @Nullable String label, @Nullable JSONObject tracking);

}
