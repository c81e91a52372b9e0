/*
 * Handles the reply to collecting a single coupon from a homepage card. onSuccess decodes the raw
 * body as UTF-8, parses it with fastjson and reads the payload at data.resultValue."2006".data.
 * Every outcome then calls outerHandler.updateItemCollectStatus with "collected" or "collect" and
 * ends with HpEventHandler.showCollectResult. A confirmed collect also stores 1 in LazHpSPHelper
 * under the key from getCouponKey. The listener holds no request handle and never touches
 * MtopRequestManager.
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
 * Single-item coupon collect listener; like the list variant it also reports every outcome through
 * showCollectResult.
 */
class ItemVoucherCollectListener implements IRemoteBaseListener {
   /**
    * Card data handed back to updateItemCollectStatus on every path.
    */
   final JSONObject data;
   final HpEventHandler outerHandler;
   final DXRuntimeContext runtimeContext;

   ItemVoucherCollectListener(final HpEventHandler outerHandler, final DXRuntimeContext runtimeContext, final JSONObject data) {
      this.outerHandler = outerHandler;
      this.runtimeContext = runtimeContext;
      this.data = data;
   }

   @Override
   public void onError(int requestType, MtopResponse response, Object requestContext) {
      // A network error resets the button to "collect" with empty text before the failure is
      // reported.
      this.outerHandler.updateItemCollectStatus(this.runtimeContext, this.data, "collect", "");
      // The second argument is a short reason tag, here the callback name.
      HpEventHandler.showCollectResult(this.outerHandler, false, "onError");
   }

   @Override
   public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
      try {
         JSONObject result = AriseJsonUtils.getJSONObjectByPath(JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8)), "data", "resultValue", "2006", "data");
         if (result != null) {
            // The result is discarded.
            result.toJSONString();
         }

         if (result != null) {
            String status;
            // success is compared as text, so only "true" marks a collect. fastjson's getString
            // also turns a JSON boolean true into "true".
            if ("true".equals(result.getString("success"))) {
               status = "collected";
            } else {
               status = "collect";
            }

            // toastMsg is read before the showToastMsg check because both branches below also pass
            // it to showCollectResult, even when no toast was shown.
            String toastMsg = result.getString("toastMsg");
            if ("true".equals(result.getString("showToastMsg"))) {
               ToastBuilder toast = new ToastBuilder();
               toast.setMessage(toastMsg);
               toast.setBottomMargin(this.outerHandler.bottomOffset);
               // The toast is built on the Activity behind the runtime context and lifted by
               // outerHandler.bottomOffset.
               toast.build(ChameleonWidgetUtil.getActivity(this.runtimeContext)).show(null);
            }

            String collectResult = result.getString("collectResult");
            // The status text is cleared on success and set to the server's collectResult on
            // failure.
            String statusText = "collected".equals(status) ? "" : collectResult;
            this.outerHandler.updateItemCollectStatus(this.runtimeContext, this.data, status, statusText);
            if ("collected".equals(status)) {
               // couponId is read from item.couponId in the runtime context's data, not from the
               // data field.
               String couponId = AriseJsonUtils.getStringByPath(this.runtimeContext.getData(), "item", "couponId");
               // Only this branch writes the preference, so a failed collect leaves any earlier
               // value unchanged.
               LazHpSPHelper.getInstance().setCommonInteger(HpEventHandler.getCouponKey(this.outerHandler, couponId), 1);
               // The success report carries the server toast text, not a tag.
               HpEventHandler.showCollectResult(this.outerHandler, true, toastMsg);
            } else {
               HpEventHandler.showCollectResult(this.outerHandler, false, toastMsg);
            }
         } else {
            // No payload at that path counts as a failure, reported with the fixed "server
            // response error" reason.
            this.outerHandler.updateItemCollectStatus(this.runtimeContext, this.data, "collect", "");
            HpEventHandler.showCollectResult(this.outerHandler, false, "server response error");
         }
      } catch (Exception e) {
         this.outerHandler.updateItemCollectStatus(this.runtimeContext, this.data, "collect", "");
         // Covers bad UTF-8/JSON and null bytes, which all count as a failed collect.
         HpEventHandler.showCollectResult(this.outerHandler, false, "exception");
      }
   }

   @Override
   public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
      response.getRetCode();
      response.getRetMsg();
      this.outerHandler.updateItemCollectStatus(this.runtimeContext, this.data, "collect", "");
      HpEventHandler.showCollectResult(this.outerHandler, false, "onSystemError");
   }
}
