/*
 * Handles the server reply to a seller-voucher collect made from a homepage card. All three
 * callbacks first drop the request from MtopRequestManager, and only onSuccess reads the response.
 * When the reply reports success, or says the voucher was already collected, it writes string
 * flags into the card data under contentShop and may send a follow click. It then hands the same
 * data object to HpEventHandler.refreshData to redraw the card. The data is edited in place, so
 * the caller's object carries the new flags afterwards.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.homepage.arise.AriseJsonUtils;
import com.zalnotra.android.homepage.core.network.LazMtopRequest;
import com.zalnotra.android.homepage.core.network.MtopRequestManager;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

/**
 * Listener for the collect-voucher request; on success it marks the voucher collected and the shop
 * followed, then redraws the card.
 */
class CollectSellerVoucherListener implements IRemoteBaseListener {
   /**
    * Card data owned by the caller. onSuccess edits its contentShop.voucher and contentShop.shop
    * objects in place and then passes it to refreshData.
    */
   final JSONObject data;
   /**
    * Follow state the shop had when the collect was sent. It must be non-null on a successful
    * collect: equals is called on it, and a null would end in the outer catch with no refresh.
    */
   final String isFollow;
   final HpEventHandler outerHandler;
   /**
    * Kept only so every callback can remove it from MtopRequestManager.
    */
   final LazMtopRequest mtopRequest;
   final DXRuntimeContext runtimeContext;

   CollectSellerVoucherListener(final HpEventHandler outerHandler, final LazMtopRequest mtopRequest, final DXRuntimeContext runtimeContext, final JSONObject data, final String isFollow) {
      this.outerHandler = outerHandler;
      this.mtopRequest = mtopRequest;
      this.runtimeContext = runtimeContext;
      this.data = data;
      this.isFollow = isFollow;
   }

   @Override
   public void onError(int requestType, MtopResponse response, Object requestContext) {
      // Errors only release the tracked request; the card data is left untouched and no toast is
      // shown.
      MtopRequestManager.remove(this.mtopRequest);
   }

   @Override
   public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
      // The request is released before parsing so it is removed even if parsing throws.
      MtopRequestManager.remove(this.mtopRequest);

      try {
         // The reply is read as an org.json object while the card data is a fastjson object, so
         // the two JSONObject types are spelled out in full.
         org.json.JSONObject result = response.getDataJsonObject();
         if (result != null) {
            // A missing "success" key throws and skips all updates, including the refresh below.
            boolean success = result.getBoolean("success");

            // Toast lookups are guarded apart, so a missing "tips" or "errorCode" does not stop
            // the state update.
            try {
               if (success) {
                  String tips = result.getString("tips");
                  if (this.runtimeContext.getContext() != null && !TextUtils.isEmpty(tips)) {
                     ToastBuilder toast = new ToastBuilder();
                     toast.setMessage(tips);
                     toast.setIconType(1);
                     toast.build(this.runtimeContext.getContext()).show(null);
                  }
               } else {
                  // On failure the text comes from errorCode.displayMessage. A missing errorCode
                  // throws and ends only this toast block.
                  String message = result.getJSONObject("errorCode").getString("displayMessage");
                  if (this.runtimeContext.getContext() != null && !TextUtils.isEmpty(message)) {
                     ToastBuilder toast = new ToastBuilder();
                     toast.setMessage(message);
                     toast.setIconType(4);
                     toast.build(this.runtimeContext.getContext()).show(null);
                  }
               }
            } catch (JSONException ignored) {
            }

            // A voucher that was already collected counts as success
            if (!success) {
               // If "hasCollected" is also missing, this throws and the outer catch skips the
               // refresh.
               success = result.getBoolean("hasCollected");
            }

            if (success) {
               // A missing contentShop or voucher level gives null and skips that flag. The shop
               // flag below is still set.
               JSONObject voucher = AriseJsonUtils.getJSONObjectByPath(this.data, "contentShop", "voucher");
               if (voucher != null) {
                  // Values are stored as strings because the template compares the text "true".
                  voucher.put("hasCollected", "true");
               }

               JSONObject shop = AriseJsonUtils.getJSONObjectByPath(this.data, "contentShop", "shop");
               if (shop != null) {
                  shop.put("isFollow", "true");
               }

               // Click parameters hold only followSuccess and contentId, and each one only when
               // the server sent a non-empty value.
               HashMap params = new HashMap<>();
               String followSuccess = result.optString("followSuccess");
               if (!TextUtils.isEmpty(followSuccess)) {
                  params.put("followSuccess", followSuccess);
               }

               String contentId = result.optString("contentId");
               if (!TextUtils.isEmpty(contentId)) {
                  params.put("contentId", contentId);
               }

               // A missing followSuccess reads as empty, so no follow click is sent and the refresh
               // below still runs.
               if (this.isFollow.equals("false") && followSuccess.equals("true")) {
                  // Example: with isFollow "false" and followSuccess "true", one follow click is
                  // sent. With isFollow "true", or followSuccess "false", no click is sent.
                  HomepageTracker.sendClickEvent("/store_follow_clk", "a2a4p.explore_channel.follow", params);
               }
            }
         }

         // Reached even when the result is null, so the card always redraws after a parsed
         // response.
         HpEventHandler.refreshData(this.outerHandler, this.runtimeContext, this.data);
      } catch (Exception ignored) {
      }
   }

   /**
    * Handled exactly like onError: the request is released and nothing else changes.
    */
   @Override
   public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
      MtopRequestManager.remove(this.mtopRequest);
   }
}
