/*
 * Handles the reply to collecting one coupon out of a list on a homepage card. It reads the same
 * payload path and applies the same success rules as the single-item listener. Every status change
 * goes through outerHandler.updateListCollectStatus together with index, so only that entry
 * changes. Each callback ends with HpEventHandler.showCollectResult, carrying the server toast
 * text for a parsed reply and a fixed tag otherwise. A confirmed collect also stores 1 in
 * LazHpSPHelper.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.homepage.arise.AriseJsonUtils;
import com.zalnotra.android.homepage.utils.LazHpSPHelper;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Coupon collect listener for one entry of a list; index picks which entry updateListCollectStatus
 * changes.
 */
class ListVoucherCollectListener implements IRemoteBaseListener {
   final JSONObject data;
   /**
    * Position of the entry, kept as a string and passed unchanged to updateListCollectStatus. This
    * class never parses it.
    */
   final String index;
   final HpEventHandler outerHandler;
   final DXRuntimeContext runtimeContext;

   ListVoucherCollectListener(final HpEventHandler outerHandler, final DXRuntimeContext runtimeContext, final JSONObject data, final String index) {
      this.outerHandler = outerHandler;
      this.runtimeContext = runtimeContext;
      this.data = data;
      this.index = index;
   }

   @Override
   public void onError(int requestType, MtopResponse response, Object requestContext) {
      // Errors update the list entry selected by index.
      this.outerHandler.updateListCollectStatus(this.runtimeContext, this.data, "collect", "", this.index);
      HpEventHandler.showCollectResult(this.outerHandler, false, "onError");
   }

   @Override
   public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
      try {
         // The bytes are decoded as UTF-8 before fastjson parses them. Null bytes or a body that
         // is not JSON throw and land in the catch at the end.
         JSONObject result = AriseJsonUtils.getJSONObjectByPath(JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8)), "data", "resultValue", "2006", "data");
         if (result != null) {
            result.toJSONString();
         }

         if (result != null) {
            String status;
            if ("true".equals(result.getString("success"))) {
               status = "collected";
            } else {
               status = "collect";
            }

            // Example: success "false", showToastMsg "true", toastMsg T and collectResult R show
            // the toast T, set the entry at index to "collect" with text R, store nothing, and
            // report false with T.
            String toastMsg = result.getString("toastMsg");
            if ("true".equals(result.getString("showToastMsg"))) {
               ToastBuilder toast = new ToastBuilder();
               toast.setMessage(toastMsg);
               toast.setBottomMargin(this.outerHandler.bottomOffset);
               toast.build(ChameleonWidgetUtil.getActivity(this.runtimeContext)).show(null);
            }

            String collectResult = result.getString("collectResult");
            String statusText = "collected".equals(status) ? "" : collectResult;
            // The same success and failure rules as the single-item listener apply, but they are
            // routed to the list entry.
            this.outerHandler.updateListCollectStatus(this.runtimeContext, this.data, status, statusText, this.index);
            if ("collected".equals(status)) {
               // The stored key does not use index: couponId is read from item.couponId in the
               // runtime context's data.
               String couponId = AriseJsonUtils.getStringByPath(this.runtimeContext.getData(), "item", "couponId");
               LazHpSPHelper.getInstance().setCommonInteger(HpEventHandler.getCouponKey(this.outerHandler, couponId), 1);
               HpEventHandler.showCollectResult(this.outerHandler, true, toastMsg);
            } else {
               HpEventHandler.showCollectResult(this.outerHandler, false, toastMsg);
            }
         } else {
            this.outerHandler.updateListCollectStatus(this.runtimeContext, this.data, "collect", "", this.index);
            // No payload at the expected path resets the entry and reports "server response
            // error".
            HpEventHandler.showCollectResult(this.outerHandler, false, "server response error");
         }
      } catch (Exception e) {
         this.outerHandler.updateListCollectStatus(this.runtimeContext, this.data, "collect", "", this.index);
         // Any exception, including one thrown after the entry was already set to "collected",
         // resets it to "collect" and reports failure.
         HpEventHandler.showCollectResult(this.outerHandler, false, "exception");
      }
   }

   @Override
   public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
      response.getRetCode();
      response.getRetMsg();
      // Like onError, this updates the list entry selected by index.
      this.outerHandler.updateListCollectStatus(this.runtimeContext, this.data, "collect", "", this.index);
      HpEventHandler.showCollectResult(this.outerHandler, false, "onSystemError");
   }
}
