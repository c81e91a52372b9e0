/*
 * Runs a DDC check before payment. doHandle saves the event's PlaceOrderComponent, shows a loading
 * dialog and starts the provider's init request with the component's auth params and timeout.
 * ddcCallback tracks start, finish and failure, and on progress it swaps the dialog's animation
 * and tip. On completion a DdcResultRunnable writes the results into the saved component and posts
 * it again as event 90000. placeOrderComponent is the state shared between this handler and its
 * runnables.
 */
package com.alvavia.android.payment.payment.event.subscriber;

import com.alibaba.ut.abtest.internal.util.h;
import com.alvavia.android.payment.core.component.PlaceOrderComponent;
import com.alvavia.android.payment.core.track.PaymentTrackUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.payment.DDC3ds2RequestProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.List;

/**
 * 处理DDC认证事件：
 *
 * 1. 弹出加载窗并发起DDC请求
 * 2. 按进度更新加载窗
 * 3. 认证完成后回写结果并重新发起请求
 */
public final class DdcAuthSubscriber extends AbsNetworkEventHandler {

  private final DDC3ds2RequestProvider.DDCVerifyListener ddcCallback =
      new DDC3ds2RequestProvider.DDCVerifyListener() {
        @Override
        public void onRequestStart() {
          PaymentTrackUtils.trackPaymentPage("/payment.ddc.init", null);
        }

        @Override
        public void onProgress(int i, List<String> list) {
          // 每两步切换一次提示和动画
          if (i % 2 == 0) {
            String tips = null;
            // With a null or empty tip list, tips stays null and the dialog still gets the new
            // animation.
            if (null != list && !list.isEmpty()) {
              int tipId = (i / 2) % list.size();
              tips = list.get(tipId);
            }

            String jsonFile = null;
            DDC3ds2RequestProvider provider = DDC3ds2RequestProvider.INSTANCE;
            int maxIndex = provider.ddcProgressJsonFiles.length;
            int jsonId = i / 2;
            // Once i/2 reaches the number of progress files, later even steps show no update.
            if (jsonId < maxIndex) {
              jsonFile = jsonId < maxIndex
                  ? provider.ddcProgressJsonFiles[jsonId]
                  : provider.ddcProgressJsonFiles[maxIndex - 1];

              showDdcProgress(jsonFile, tips);
            }
          }
        }

        @Override
        public void onVerifyComplete(String authRequestId, String extraEnvParams,
                                     String queryDdcResult) {
          HashMap<String, String> paramMap = new HashMap<>();
          paramMap.put("scene", "payment");
          paramMap.put("authenticationRequestId", authRequestId);
          paramMap.put("queryDdcResult", queryDdcResult);
          PaymentTrackUtils.trackPaymentPage("/payment.ddc.finished", paramMap);

          // Tracking happens inside the callback, while writing the results and reposting are
          // wrapped in a DdcResultRunnable handed to h.d.
          h.d(new DdcResultRunnable(DdcAuthSubscriber.this,
                                        authRequestId,
                                        extraEnvParams,
                                        queryDdcResult));
        }

        @Override
        public void onVerifyError(String code, String msg) {
          // A failure is tracked with its code and message.
          HashMap<String, String> paramMap = new HashMap<>();
          paramMap.put("error", code);
          paramMap.put("message", msg);
          PaymentTrackUtils.trackPaymentPage("/payment.ddc.init.failed", paramMap);
        }

        @Override
        public void onRequestEnd() {
        }
      };

  /**
   * Set by doHandle and read later by DdcResultRunnable when the check completes; each handled
   * event replaces it, and an event without a component sets it to null.
   */
  PlaceOrderComponent placeOrderComponent;

  @Override
  protected final EventResult doHandle(LazEvent lazEvent) {
    // 保存缓存数据
    placeOrderComponent = extractData(lazEvent, PlaceOrderComponent.class);
    // No dialog is shown and no request is started for events without a PlaceOrderComponent.
    if (placeOrderComponent == null) {
      return EventResult.IGNORED;
    }

    // 展示loading
    HashMap<String, Object> remindMap = new HashMap<>();
    remindMap.put("initAuthenticationParams", placeOrderComponent.getInitAuthenticationParams());

    // The init request below gets the component's timeout multiplied by 1000, so a value of 5
    // becomes 5000.
    DDC3ds2RequestProvider ddc3ds2RequestProvider = DDC3ds2RequestProvider.INSTANCE;
    String tips = LazGlobal.application.getString(R.string.laz_default_payment_process_loading_text);
    // The first dialog is shown in loading mode with a fixed animation and the default loading
    // text; progress updates pass false instead.
    h.d(new ShowDdcDialogRunnable(this, true, "ddc_progress_loading.json",
                                 tips));

    // 发送DDC3DS请求
    ddc3ds2RequestProvider
        .doInitRequest(remindMap, placeOrderComponent.getDccTimeout() * 1000,
                       ddcCallback);

    // HANDLED is returned once the request has started; the outcome arrives later through
    // ddcCallback.
    return EventResult.HANDLED;
  }

  public DdcAuthSubscriber(LazTradeEngine lazTradeEngine) {
    super(lazTradeEngine);
  }

  /**
   * Progress updates reuse ShowDdcDialogRunnable with loading set to false and are handed to h.d,
   * the same way as the first dialog.
   */
  private void showDdcProgress(String jsonFile, String tips) {
    h.d(new ShowDdcDialogRunnable(this, false, jsonFile,
                                 tips));
  }
}
