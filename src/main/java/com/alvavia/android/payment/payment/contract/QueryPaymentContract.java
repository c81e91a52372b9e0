/*
 * Renders the payment page: queryPayment hands the request bundle to the engine's
 * AbstractCashierEngine, and PaymentQueryListener handles the reply. On success the JSON is
 * filtered into an ArisePaymentStructure, its segments go back to the engine, loading is hidden
 * and a success TrackEvent is posted. On error a TrackEvent carrying the Mtop error details is
 * posted and, if the session is invalid, the router opens the login page.
 */
package com.alvavia.android.payment.payment.contract;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.router.PaymentRouter;
import com.alvavia.android.payment.payment.structure.ArisePaymentStructure;
import com.alvavia.android.payment.payment.ultron.AbstractCashierEngine;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * 支付渲染组件
 */
public final class QueryPaymentContract extends AbsLazTradeContract<Bundle> {
  public QueryPaymentContract(LazTradeEngine lazTradeEngine) {
    super(lazTradeEngine, false);
  }

  @Override
  public final int getMonitorBiz() {
    return 21000;
  }

  @Override
  public final int getMonitorPoint() {
    return 21001;
  }

  /**
   * 渲染请求参数
   */
  public final void queryPayment(Bundle bundle) {
    engine.getUltron(AbstractCashierEngine.class)
          .render(bundle, new PaymentQueryListener());
  }

  class PaymentQueryListener extends TradeContractListener {
    PaymentQueryListener() {
    }

    @Override
    public void onResultSuccess(JSONObject jsonResult) {
      // The cast assumes engine.filter returns an ArisePaymentStructure for this page; any other
      // type throws ClassCastException.
      ArisePaymentStructure paymentStructure =
          (ArisePaymentStructure) engine.filter(jsonResult);

      engine.onFilterSegments(paymentStructure);

      dismissLoading();

      EventCenter eventCenter = engine.getEventCenter();
      // 支付渲染成功
      TrackEvent.Builder builder = TrackEvent.Builder.create(getMonitorBiz(), 21002);
      builder.setPageName("payment_page");
      TrackEvent trackEvent = builder.build();
      eventCenter.postQueued(trackEvent);
    }

    @Override
    public void onResultError(MtopResponse response, String errorMsg) {
      // The base error handling runs first, before tracking and any login redirect.
      super.onResultError(response, errorMsg);
      Map<String, String> errorMap = new HashMap<>();
      errorMap.put("MtopErrorCode", response.getRetCode());
      errorMap.put("MtopErrorMessage", response.getRetMsg());
      errorMap.put("MtopResponseCode", String.valueOf(response.getResponseCode()));
      // When the response has no stat object the domain falls back to an empty string, so the map
      // never holds a null domain.
      errorMap.put("MtopResponseDomain", (response.getMtopStat() == null ? "" : response.getMtopStat().domain));
      EventCenter eventCenter = engine.getEventCenter();
      TrackEvent.Builder builder = TrackEvent.Builder.create(getMonitorBiz(), getMonitorPoint());
      builder.setPageName("payment_page");
      builder.addParams(errorMap);
      TrackEvent trackEvent = builder.build();
      eventCenter.postQueued(trackEvent);
      // 未登录，跳转登录页
      if (ErrorConstant.isSessionInvalid(errorMsg)
          && engine.getContext() != null) {
        engine.getRouter(PaymentRouter.class)
            .navigate(1001,
                      "shopapp://native.m.shop.example/login?bizScene=visitPayment",
                      engine.getContext());
      }
    }
  }
}
