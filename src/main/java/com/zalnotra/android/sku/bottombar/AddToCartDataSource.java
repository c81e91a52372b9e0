/*
 * Sends add-to-cart, buy-now and presale requests through a cart service that each instance
 * creates for itself. Add-to-cart results arrive later in the listener and are passed to the
 * callback, which is cast to BottomBarPresenter. An error response that passes the check in
 * onResultError leads to a retry after login instead of a failure result.
 */
package com.zalnotra.android.sku.bottombar;

import android.content.Context;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.cart.LazBasicAddCartListener;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.sku.model.AddToCartResponseModel;
import com.zalnotra.android.sku.model.DetailStatus;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

public final class AddToCartDataSource
{
  @NonNull
  private final AddToCartCallback callback;

  @NonNull
  private final LazCartServiceProvider cartService;

  public AddToCartDataSource(@NonNull AddToCartCallback callback) {
    this.callback = callback;
    cartService = new LazCartServiceProvider();
  }

  /**
   * params is changed in place: HAS_SMS is removed before sending, and this same object is handed
   * back to the presenter for a retry after login.
   */
  public final void addToCart(@NonNull final JSONObject params) {
    params.remove("HAS_SMS");

    cartService.addToCart(params, new LazBasicAddCartListener()
    {
      @Override
      public void onResultSuccess(JSONObject result) {
        super.onResultSuccess(result);

        // The raw result is turned into text and parsed again into AddToCartResponseModel. Its
        // msgInfo and success flag then end the presenter's loading state and drive the result
        // display.
        AddToCartResponseModel responseModel = JSON.parseObject(result.toString(), AddToCartResponseModel.class);
        ((BottomBarPresenter) callback).onAddToCartResult(responseModel.msgInfo, responseModel.success);
        // 将加购结果上报
        if (!responseModel.success) {
          android.taobao.windvane.util.d_2.a("pdp", "1090", "直播 添加购物车失败", k_2.c("retCode", "ServerBizError", "errorCode", "SUCCESS"));
        }
      }

      @Override
      public void onResultError(MtopResponse response, String retMsg) {
        // When this check on the response passes, the same params go back to the presenter to
        // retry after login, and no result is shown yet. Otherwise the server's message is shown
        // as a failure.
        if ((com.taobao.android.dinamic.d_2.f(response))) {
          ((BottomBarPresenter) callback).addToCartWithLogin(params);
        } else {
          ((BottomBarPresenter) callback).onAddToCartResult(response.getRetMsg(), false);
        }
        // 直播添加购物车失败
        HashMap<String, String> map = new HashMap<>();
        // Both branches put the response's retCode and numeric response code into the map.
        map.put("retCode", response.getRetCode());
        map.put("errorCode", String.valueOf(response.getResponseCode()));
        android.taobao.windvane.util.d_2.a("pdp", "1090", "直播 添加购物车失败", map);
      }
    });
  }

  /**
   * Builds a cart item from the selected SKU and params, copying actionFrom across when it is
   * non-empty. detailStatus must be non-null. Any exception while building or sending is caught
   * and its message passed on under code 1091, so it never reaches the caller.
   */
  public final void buyNow(DetailStatus detailStatus, Context context, JSONObject params) {

    try {
      JSONObject cartItem = SkuCartItemHelper.buildAddToCartItem(detailStatus.getSelectedSku(), params);
      String actionFrom = params.getString("actionFrom");
      if (!TextUtils.isEmpty(actionFrom)) {
        cartItem.put("actionFrom", actionFrom);
      }
      String currentSkuData = "";
      if (!com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils.isBuyNowDowngraded()) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("AddToCartDataSource", "currentSkuData:" + currentSkuData);
        if (!TextUtils.isEmpty(currentSkuData)) {
          cartService.buyNowOrCheckout(context, cartItem);
          return;
        }
      }
      cartService.buyNow(context, cartItem);
    } catch (Exception e) {
      HashMap map = new HashMap();
      map.put("0", e.getMessage());
      android.taobao.windvane.util.d_2.a("pdp", "1091", "直播 buynow 失败", map);
    }
  }

  /**
   * This has no catch, so a failure while building the item reaches the caller, and detailStatus
   * must be non-null. The item opens the shipping flow in the "PRESALE" mode.
   */
  public final void presale(DetailStatus detailStatus, Context context, JSONObject params) {
    JSONObject cartItem = SkuCartItemHelper.buildAddToCartItem(detailStatus.getSelectedSku(), params);
    cartService.openShippingWithItem(context, "PRESALE", cartItem);
  }

}
