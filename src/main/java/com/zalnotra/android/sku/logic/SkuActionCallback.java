/*
 * Declares the events a SKU selection client receives: quantity changes, loading toggles,
 * add-to-cart results, a confirmation with button and quantity, and new SKU, item, image or title;
 * provideParams must never return null.
 */
package com.zalnotra.android.sku.logic;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;

public interface SkuActionCallback {
  void onQuantityChanged(long quantity);

  @NonNull
  JSONObject provideParams();

  void onConfirm(String backType, String buttonName, long quantity, String errModel);

  void onToggleLoading(boolean show);

  void showAddToCartResult(boolean status, String msg);

  void onSkuIdChanged(SkuInfoModel skuInfo);

  void onItemIdChanged(SkuInfoModel skuInfo);

  void onSkuImageChanged(String image);

  void onSkuTitleChanged(String title);
}
