/*
 * Handles DinamicX banner events, choosing the action by the first argument: "collectVoucher"
 * claims vouchers and "clickClose" closes the trade page. Collection reads the collect API and
 * benefits from the nested banner data and sends an mtop request. On success, the benefits in the
 * runtime context's data are replaced with the server's benefitList and the container is refreshed
 * on the UI thread. Each outcome is logged through trackCollectClick and removes the request from
 * MtopRequestTracker; failures also show the server message as a toast.
 */
package com.alvavia.android.payment.dinamic.eventhandler;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.network.LazMtopRequest;
import com.zalnotra.android.component.recommend.network.MtopHandlerThread;
import com.zalnotra.android.component.recommend.network.MtopRequestTracker;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class DXArisePaymentEventEventHandler extends com.taobao.android.dinamicx.b_2 {

  @Override
  public final void a(Object[] args, DXRuntimeContext dXRuntimeContext) {}

  @Override
  public final void b(DXRuntimeContext runtimeContext, DXEvent dxEvent, Object[] args) {
    // Any exception is swallowed, including a missing or non-String first argument or a null field
    // anywhere in the banner data. Unknown action names do nothing.
    try {
      String s = (String) args[0];
      JSONObject dxData = runtimeContext.getData();
      switch (s) {
        case "collectVoucher":
          Object trackParams = null;
          // The optional second argument holds tracking parameters, which the callbacks read for
          // "voucherType".
          if (args.length > 1) {
            trackParams = args[1];
          }
          collectBenefits(runtimeContext, dxData, trackParams);
          break;
        case "clickClose":
          if (runtimeContext.getContext() instanceof ILazTradePage) {
            ((ILazTradePage) runtimeContext.getContext()).close();
          }
          break;
      }
    } catch (Exception ignore) {
    }
  }

  /**
   * Each lookup in this chain dereferences the previous result, so a missing key throws
   * NullPointerException, which the caller's catch absorbs.
   */
  private void collectBenefits(final DXRuntimeContext runtimeContext, JSONObject dxDataSource, Object trackParams1) {
    JSONObject fields = dxDataSource.getJSONObject("fields");
    JSONObject commonBannerDetailVo = fields.getJSONObject("commonBannerDetailVo");
    final JSONObject strategyTouchResponseDto = commonBannerDetailVo.getJSONObject("strategyTouchResponseDto");
    JSONObject relatedExecutionContext = strategyTouchResponseDto.getJSONObject("relatedExecutionContext");
    JSONObject resultData = strategyTouchResponseDto.getJSONObject("resultData");
    JSONArray benefits = resultData.getJSONArray("benefits");

    final JSONObject formConfigItem = resultData.getJSONObject("formConfig");
    String collectApi = formConfigItem.getString("collectApi");

    // Without a collect API in formConfig no request is made and nothing is tracked.
    if (TextUtils.isEmpty(collectApi)) {
      return;
    }

    String unionId = relatedExecutionContext.getString("matchTagUnionId");
    String touchContextId = strategyTouchResponseDto.getString("touchContextId");
    JSONObject bizParamsJson = new JSONObject();
    JSONArray collectBenefitIds = new JSONArray();
    String voucherId = "";
    // Every benefitId is sent, but voucherId keeps only the last benefit's value. For benefits
    // (1,"x") and (2,"y") the ids are [1,2] and voucherId is "y"; with no benefits it stays "".
    for (int i = 0; i < benefits.size(); i++) {
      JSONObject benefitItem = benefits.getJSONObject(i);
      collectBenefitIds.add(benefitItem.getInteger("benefitId"));
      JSONObject originalData = benefitItem.getJSONObject("originalData");
      voucherId = originalData.getString("voucherId");
    }
    bizParamsJson.put("collectBenefitIds", collectBenefitIds);
    final String finalVoucherId = voucherId;
    LazMtopRequest mtopRequest = new LazMtopRequest(collectApi, "1.0");
    JSONObject requestParams = android.taobao.windvane.jsbridge.api.e_2.b(
            "touchContextId", touchContextId,
            "tagUnionId", unionId
    );
    // bizParamsJson is sent as a serialized JSON string, not a nested object.
    requestParams.put("bizParamsJson", bizParamsJson.toJSONString());
    mtopRequest.setRequestParams(requestParams);
    int requestCount = MtopRequestTracker.DEFAULT_INDEX;
    synchronized (MtopRequestTracker.class) {}
    IRemoteBaseListener listener = new IRemoteBaseListener() {
      @Override
      public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        try {
          String type = "";
          if (trackParams1 instanceof JSONObject) {
            JSONObject tack3 = (JSONObject) trackParams1;
            type = tack3.getString("voucherType");
          }
          // The click is tracked as a success before the body is parsed, so it counts even if the
          // refresh below fails.
          trackCollectClick(DXArisePaymentEventEventHandler.this, true, response.getRetMsg(), finalVoucherId, type);

          String vtJson = new String(response.getBytedata(), StandardCharsets.UTF_8);
          JSONObject map = JSON.parseObject(vtJson);
          JSONObject data = map.getJSONObject("data");
          JSONObject touchDto = data.getJSONObject("resultData");

          // The current data is re-read at response time rather than taken from the click, so the
          // benefits are written into whatever data the context holds now.
          JSONObject dxData = runtimeContext.getData();
          JSONObject fields = dxData.getJSONObject("fields");
          JSONObject commonBannerDetailVo = fields.getJSONObject("commonBannerDetailVo");
          JSONObject strategyTouchResponseDto = commonBannerDetailVo.getJSONObject("strategyTouchResponseDto");
          JSONObject resultData = strategyTouchResponseDto.getJSONObject("resultData");

          // Mutates the existing resultData in place, then hands a new top-level object to both
          // setData and the container refresh.
          resultData.put("benefits", touchDto.getJSONArray("benefitList"));
          final JSONObject newDxData = new JSONObject(dxData);
          runtimeContext.setData(newDxData);
          // The container update touches views, so it is posted to the UI thread.
          TaskExecutor.postUi(new Runnable() {
            @Override
            public final void run() {
              ChameleonWidgetUtil.getContainer(runtimeContext).updateData(newDxData, false);
            }
          });

        } catch (Exception e) {

        }
        // Runs after the try block, so the request leaves the tracker even when parsing throws.
        MtopRequestTracker.remove(mtopRequest);
      }

      @Override
      public void onError(int i, MtopResponse response, Object o) {
        String type = "";
        if (trackParams1 instanceof JSONObject) {
          JSONObject tack3 = (JSONObject) trackParams1;
          type = tack3.getString("voucherType");
        }
        trackCollectClick(DXArisePaymentEventEventHandler.this, false, response.getRetMsg(), finalVoucherId, type);
        TaskExecutor.postUi(new Runnable() {
          @Override
          public final void run() {
            // The toast shows the server's return message.
            Toast.makeText(runtimeContext.getContext(), response.getRetMsg(), Toast.LENGTH_SHORT).show();
          }
        });
        MtopRequestTracker.remove(mtopRequest);
      }

      @Override
      public void onSystemError(int i, MtopResponse response, Object o) {
        response.getRetCode();
        String errorMsg = response.getRetMsg();
        String type = "";
        if (trackParams1 instanceof JSONObject) {
          JSONObject tack3 = (JSONObject) trackParams1;
          type = tack3.getString("voucherType");
        }
        trackCollectClick(DXArisePaymentEventEventHandler.this, false, errorMsg, finalVoucherId, type);
        TaskExecutor.postUi(new Runnable() {
          @Override
          public final void run() {
            Toast.makeText(runtimeContext.getContext(), response.getRetMsg(), Toast.LENGTH_SHORT).show();
          }
        });
        MtopRequestTracker.remove(mtopRequest);
      }
    };
    Handler handler = MtopHandlerThread.getInstance().getHandler();
    mtopRequest.startRequest(LazGlobal.application, listener, handler);
  }

  /**
   * Sends a custom UT event 2101 under page "paymentresult" with a fixed spm, the outcome as
   * "true" or "false", the message, the voucher id and the voucher type.
   */
  static void trackCollectClick(DXArisePaymentEventEventHandler handler, boolean isSuccess, String msg, String voucherId, String type) {
    HashMap<String, String> trackParams = new HashMap<>();
    trackParams.put("spm", "a2a4p.paymentresult.ug_banner.coupon_collection_button");
    trackParams.put("msg", msg);
    trackParams.put("success", isSuccess ? "true" : "false");
    trackParams.put("voucherId", voucherId);
    trackParams.put("type", type);
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("paymentresult", 2101, "/payment_result.coupon_collection_button_click", "", "", trackParams);
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

}
