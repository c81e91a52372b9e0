/*
 * Callback that receives fetched mini-cart data; it has no failure method.
 */
package com.alvavia.android.compat.provider;

import com.alibaba.fastjson.JSONObject;

public interface MiniCartDataCallback {
  void onSuccess(JSONObject miniCartData);
}
