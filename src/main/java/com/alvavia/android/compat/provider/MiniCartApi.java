/*
 * Contract for a mini-cart backend covering adding items, checkout, fetching cart data and order
 * totals, opening the cart, parsing per-item cart data and registering SKU-status observers.
 * MiniCartProvider builds an implementation and forwards its calls here.
 */
package com.alvavia.android.compat.provider;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface MiniCartApi {
  void addToMiniCart(Context context, JSONObject bizExt, boolean isSupportMultiSku, AriseMiniCartAddListener listener);
  void checkoutMiniCart(Context context, JSONObject bizExt);
  void getMiniCartData(Context context, JSONObject bizExt, MiniCartDataCallback callback);

  void getOrderTotal(Context context, JSONObject checkoutParams, AriseMiniCartAddListener listener);

  void openMiniCart(Context context, Map<String, String> trackParams);

  void parseCartData(String itemId, JSONObject minicartData);

  JSONObject getProgressBar(String itemId);

  void observeSkuStatus(IMiniCartDataObserver observer);

  void removeSkuObserver(IMiniCartDataObserver observer);

  /**
   * Overload of the listener-based getOrderTotal that returns a JSONObject directly for an item
   * id.
   */
  JSONObject getOrderTotal(String itemId);
}
