/*
 * Builds the JSON payload for an add-to-cart tracking event from a flat string map.
 * buildAddToCartParams fills in currency, product and content fields through addParam, embeds the
 * one-item array from buildFBContent, then serializes the map with brand and seller removed
 * through removeParams. Each method first checks the shared static i$c and, when B.a returns true
 * for that method's id, passes its arguments to i$c and skips its own body.
 */
package com.zalnotra.android.weex.module;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.core.utils.currency.CurrencyFormatter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LazadaTrackerModule extends WXModule {

  private static final String TAG = "LazadaTrackerModule";

  private static final String CHECKOUT_SUCCESS_EVENT = "SuccessCheckoutEvent";

  private static final String WISHLIST_VIEW_EVENT = "WishlistViewEvent";

  private static final String WISHLIST_ADD_TO_CART_EVENT = "WishlistAddToCartEvent";

  private static final String WISHLIST_ADD_ALL_TO_CART_EVENT = "WishlistAddAllToCartEvent";

  private static final String WISHLIST_REMOVE_ITEM_EVENT = "RemoveFromWishlistEvent";

  /**
   * Shared by every method of this class; while it is null each method runs its own body.
   */
  public static volatile a_2 i$c;

  @JSMethod
  public void trackEvent(String key, Map<String, String> value) {
    a_2 patch = i$c;
    if (patch != null && B.a(patch, 13120)) {
      patch.b(13120, new Object[]{this, key, value});
      return;
    }
  }

  /**
   * A null or empty value stores nothing and leaves any existing entry for the key unchanged.
   */
  private static <K, M extends Map<K, String>> void addParam(@NonNull M params, @NonNull K key,
                                                             @Nullable String value) {
    a_2 patch = i$c;
    if (patch != null && B.a(patch, 13122)) {
      patch.b(13122, new Object[]{params, key, value});
      return;
    }
    if (!TextUtils.isEmpty(value)) {
      params.put(key, value);
    }
  }

  /**
   * Mutates the caller's map and returns a JSON string. For example, sku S1, price 9.90, brand B
   * and seller X give fb_content_id S1, product_brand_id B, product_seller_id X, fb_content
   * [{"id":"S1","quantity":1,"item_price":"9.90"}] and the currency code as fb_currency.
   */
  private static String buildAddToCartParams(Map<String, String> params, CurrencyFormatter currencyFormatter) {
    a_2 patch = i$c;
    if (patch != null && B.a(patch, 13124)) {
      return (String) patch.b(13124, new Object[]{params, currencyFormatter});
    }
    addParam(params, "fb_currency", currencyFormatter.getCurrencyCode());
    addParam(params, "product", "product");
    addParam(params, "fb_content_id", params.get("sku"));
    addParam(params, "fb_content_type", "product");
    addParam(params, "product_brand_id", params.get("brand"));
    addParam(params, "product_seller_id", params.get("seller"));
    addParam(params, "fb_content", buildFBContent(params));
    addParam(params, "sku", params.get("sku"));
    addParam(params, "price", params.get("price"));
    // The JSONObject holds its own copy of the entries, so brand and seller are dropped only from
    // the output and stay in the caller's map.
    JSONObject addToCartParams = new JSONObject(params);
    removeParams(addToCartParams, "brand");
    removeParams(addToCartParams, "seller");
    return addToCartParams.toString();
  }

  private static String buildFBContent(Map<String, String> params) {
    a_2 patch = i$c;
    if (patch != null && B.a(patch, 13123)) {
      return (String) patch.b(13123, new Object[]{params});
    }
    // Always one item with quantity 1; with org.json, a null sku or price leaves that key out of
    // the item.
    JSONArray fbContent = new JSONArray();
    JSONObject contentItem = new JSONObject();
    try {
      contentItem.put("id", params.get("sku"));
      contentItem.put("quantity", 1);
      contentItem.put("item_price", params.get("price"));
      fbContent.put(contentItem);
    } catch (JSONException e) {
      /* Ignore */
    }
    return fbContent.toString();
  }

  private static void removeParams(JSONObject params, String key) {
    a_2 patch = i$c;
    if (patch != null && B.a(patch, 13121)) {
      patch.b(13121, new Object[]{params, key});
      return;
    }
    if (params.has(key)) {
      params.remove(key);
    }
  }
}
