/*
 * Receives the outcome of a cancel-wishlist request from WishListUpdateEventHandler and holds the
 * runtime context and parameters it was created with. Success is only logged. On failure both
 * error strings are logged and refreshWishIcon runs with the stored parameters, which invokes the
 * widget refresh only when those parameters are non-null.
 */
package com.alvavia.android.wishlist.dinamic.event;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.wishlist.WishListProvider;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class CancelWishCallback implements WishListProvider.Callback {
  final WishListUpdateEventHandler owner;
  final DXRuntimeContext context;
  final JSONObject object;

  @Override
  public void onSuccess(JSONObject jsonObject) {
    AppLogger.log(
        "DXAriseWishListUpdateEv", "add wish list success" + jsonObject);
  }

  @Override
  public void onFailed(String s, String s1) {
    AppLogger.log(
        "DXAriseWishListUpdateEv", "cancel wish list failed---" + "s:" + s + "---s1:" + s1);
    WishListUpdateEventHandler.refreshWishIcon(this.object, this.context);
  }

  CancelWishCallback(WishListUpdateEventHandler owner, DXRuntimeContext context, JSONObject object) {
    this.owner = owner;
    this.context = context;
    this.object = object;
  }
}
