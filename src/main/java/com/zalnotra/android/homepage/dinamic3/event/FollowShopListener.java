/*
 * Handles the reply to a follow or unfollow made from a homepage shop card. Every callback removes
 * the request from MtopRequestManager. Only a success whose result flag is true flips
 * contentShop.shop.isFollow in the shared card data and shows the server's msg. Any parsed reply
 * then redraws the card through HpEventHandler.refreshData.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.homepage.arise.AriseJsonUtils;
import com.zalnotra.android.homepage.core.network.LazMtopRequest;
import com.zalnotra.android.homepage.core.network.MtopRequestManager;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener for the follow or unfollow request; flips the shop's follow flag when the server
 * confirms.
 */
class FollowShopListener implements IRemoteBaseListener {
   /**
    * Card data shared with the caller; the follow flag is changed in place.
    */
   final JSONObject data;
   /**
    * Follow state when the tap happened. Exactly "true" turns into "false", and anything else,
    * null included, turns into "true".
    */
   final String isFollow;
   final HpEventHandler outerHandler;
   final LazMtopRequest mtopRequest;
   final DXRuntimeContext runtimeContext;

   FollowShopListener(final HpEventHandler outerHandler, final LazMtopRequest mtopRequest, final JSONObject data, final String isFollow, final DXRuntimeContext runtimeContext) {
      this.outerHandler = outerHandler;
      this.mtopRequest = mtopRequest;
      this.data = data;
      this.isFollow = isFollow;
      this.runtimeContext = runtimeContext;
   }

   /**
    * Errors only release the request, so the follow flag and the view keep their old state.
    */
   @Override
   public void onError(int requestType, MtopResponse response, Object requestContext) {
      MtopRequestManager.remove(this.mtopRequest);
   }

   @Override
   public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
      String trueValue = "true";
      // Released first so the request is dropped even if parsing fails.
      MtopRequestManager.remove(this.mtopRequest);

      try {
         org.json.JSONObject result = response.getDataJsonObject();
         // A missing "result" key throws, and the catch then skips the refresh.
         if (result != null && result.getBoolean("result")) {
            // Without contentShop.shop no flag changes, but the toast and the refresh still run.
            JSONObject shop = AriseJsonUtils.getJSONObjectByPath(this.data, "contentShop", "shop");
            if (shop != null) {
               // Toggle the follow state
               shop.put("isFollow", TextUtils.equals(this.isFollow, "true") ? "false" : trueValue);
            }

            // optString gives an empty string for a missing msg, so no toast is shown then. A null
            // Context also skips the toast.
            String message = result.optString("msg");
            if (this.runtimeContext.getContext() != null && !TextUtils.isEmpty(message)) {
               ToastBuilder toast = new ToastBuilder();
               toast.setMessage(message);
               toast.setIconType(1);
               toast.build(this.runtimeContext.getContext()).show(null);
            }
         }

         // Runs for any parsed response, including a false result, so the view matches the data.
         HpEventHandler.refreshData(this.outerHandler, this.runtimeContext, this.data);
      } catch (Exception ignored) {
      }
   }

   @Override
   public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
      MtopRequestManager.remove(this.mtopRequest);
   }
}
