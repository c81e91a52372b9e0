/*
 * Handles the reply to a coupon collect for a card that shows one status, without calling
 * showCollectResult. onSuccess decodes the raw bytes as UTF-8 and looks up the payload. It logs
 * the payload, shows the server toast if asked, and passes status and collectResult to
 * outerHandler.updateCollectStatus. Only a confirmed collect writes the coupon flag to
 * LazHpSPHelper. onError, onSystemError and every parse failure call updateCollectStatus with
 * "collect" and an empty text.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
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
 * Listener for a coupon collect request; any failure path resets the card to the "collect" state.
 */
class VoucherCollectListener implements IRemoteBaseListener {
   /**
    * Card data handed back to updateCollectStatus on every outcome.
    */
   final JSONObject data;
   final HpEventHandler outerHandler;
   final DXRuntimeContext runtimeContext;

   VoucherCollectListener(final HpEventHandler outerHandler, final DXRuntimeContext runtimeContext, final JSONObject data) {
      this.outerHandler = outerHandler;
      this.runtimeContext = runtimeContext;
      this.data = data;
   }

   @Override
   public void onError(int requestType, MtopResponse response, Object requestContext) {
      // A failed request resets the card to "collect" with empty text and shows no toast.
      this.outerHandler.updateCollectStatus(this.runtimeContext, this.data, "collect", "");
   }

   @Override
   public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
      try {
         // The payload sits at data.resultValue."2006".data in the raw body; any other shape gives
         // null and resets the state.
         JSONObject result = AriseJsonUtils.getJSONObjectByPath(JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8)), "data", "resultValue", "2006", "data");
         // The payload, or null, is logged under the DXHpEventEventHandler tag before any status
         // change.
         StringBuilder log = new StringBuilder();
         log.append("statusResult: ");
         log.append(result != null ? result.toJSONString() : null);
         MrvLogger.logDebug("DXHpEventEventHandler", log.toString());
         if (result != null) {
            String status;
            // Only the string "true" marks a collect. false, a missing key or any other text
            // leaves status at "collect".
            if ("true".equals(result.getString("success"))) {
               status = "collected";
            } else {
               status = "collect";
            }

            String toastMsg = result.getString("toastMsg");
            // A toast shows only when the server asks for it, and it is raised above the bottom
            // offset.
            if ("true".equals(result.getString("showToastMsg"))) {
               ToastBuilder toast = new ToastBuilder();
               toast.setMessage(toastMsg);
               toast.setBottomMargin(this.outerHandler.bottomOffset);
               toast.build(ChameleonWidgetUtil.getActivity(this.runtimeContext)).show(null);
            }

            String collectResult = result.getString("collectResult");
            // collectResult is passed through as-is, whether or not the collect succeeded.
            this.outerHandler.updateCollectStatus(this.runtimeContext, this.data, status, collectResult);
            // Example: success "true" with item.couponId C stores 1 under getCouponKey(C). Any
            // other success value writes nothing, so an earlier flag stays.
            if ("collected".equals(status)) {
               String couponId = AriseJsonUtils.getStringByPath(this.runtimeContext.getData(), "item", "couponId");
               // Records the coupon as collected in shared preferences so later renders can show
               // it as taken; the key comes from the item's couponId.
               LazHpSPHelper.getInstance().setCommonInteger(HpEventHandler.getCouponKey(this.outerHandler, couponId), 1);
            }
         } else {
            this.outerHandler.updateCollectStatus(this.runtimeContext, this.data, "collect", "");
         }
      } catch (Exception e) {
         // Null bytes, invalid JSON and any exception from the toast or the preference write all
         // reset the card to "collect".
         this.outerHandler.updateCollectStatus(this.runtimeContext, this.data, "collect", "");
      }
   }

   @Override
   public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
      // Return values are discarded; these calls have no effect here.
      response.getRetCode();
      response.getRetMsg();
      // A system error resets the card the same way as onError.
      this.outerHandler.updateCollectStatus(this.runtimeContext, this.data, "collect", "");
   }
}
