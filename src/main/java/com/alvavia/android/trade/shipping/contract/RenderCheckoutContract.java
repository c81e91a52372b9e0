/*
 * Starts the checkout page render request and handles its responses in one of two modes: a single
 * response or a stream of chunks. Each mode has its own listener. Both listeners stop silently
 * once the engine is destroyed. Both track the result, run the price consistency check, log
 * whether a paymentCard component was produced, and pass the filtered page structure to the
 * engine. Both then dismiss loading and queue a success TrackEvent built from getMonitorBiz with
 * point 12002. The stream listener runs the price and payment-card checks only when
 * receiveDataCount is 1, and dismisses loading only once.
 */
package com.alvavia.android.trade.shipping.contract;

import android.os.Bundle;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.payment.utils.CardUtils;
import com.alvavia.android.trade.core.priceconsistency.PriceConsistencyManager;
import com.alvavia.android.trade.shipping.structure.LazCheckoutPageStructure;
import com.alvavia.android.trade.shipping.track.CheckoutMtopTracker;
import com.alvavia.android.trade.shipping.track.CheckoutTracker;
import com.alvavia.android.trade.shipping.ultron.CheckoutUltronService;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.tao.stream.MtopStreamResponse;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class RenderCheckoutContract extends AbsLazTradeContract<Bundle> {
  private static final String TAG = "RenderCheckoutContract";

  public RenderCheckoutContract(TradeSilkRoadEngine engine) {
    super(engine, false);
  }

  /** 渲染checkout页面 */
  public final void renderCheckout(Bundle extraBundle) {
    // CardUtils.isMtopStreamEnabled picks the listener type; the request itself is built the same
    // way with the same extraBundle in both branches.
    if (CardUtils.isMtopStreamEnabled()) {
      engine.getUltron(CheckoutUltronService.class)
          .buildMtopRequest(extraBundle, new RenderCheckoutStreamListener());
    } else {
      engine.getUltron(CheckoutUltronService.class)
          .buildMtopRequest(extraBundle, new RenderCheckoutListener());
    }
  }

  public class RenderCheckoutListener extends TradeContractListener {

    /**
     * Set in onSuccess before the base handling runs, so onResultSuccess can use it for tracking
     * and trace-id lookup; it stays null until onSuccess has been called.
     */
    private MtopResponse mtopResponse;

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo dataObject, Object o) {
      mtopResponse = response;
      super.onSuccess(requestType, response, dataObject, o);
    }

    @Override
    public void onResultError(MtopResponse response, String errorMsg) {
      // A destroyed engine ends error handling here, so neither tracking nor the base class error
      // handling runs.
      if (engine instanceof TradeSilkRoadEngine
          && (((TradeSilkRoadEngine) engine).isDestroyed())) {
        return;
      }

      CheckoutMtopTracker.trackMtopError(response);

      onSuperResultError(response, errorMsg);
    }

    /**
     * Lets onResultError reach the base TradeContractListener error handling after its own
     * tracking step.
     */
    private void onSuperResultError(MtopResponse response, String errorMsg) {
      super.onResultError(response, errorMsg);
    }

    @Override
    public void onResultSuccess(JSONObject des) {
      // After the engine is destroyed, the response is dropped without tracking, filtering or
      // dismissing loading.
      if (engine instanceof TradeSilkRoadEngine
          && (((TradeSilkRoadEngine) engine).isDestroyed())) {
        return;
      }
      CheckoutMtopTracker.trackMtopSuccess(engine, des, mtopResponse);
      boolean isPopupPage = ((TradeSilkRoadEngine) engine).isPopupPage();
      // Passes null where the stream listener passes its uuid, because the single-response path
      // has no stream id.
      PriceConsistencyManager.checkCheckoutPrice(
          androidx.savedstate.AppUtils.getEagleEyeTraceId(mtopResponse), null, des, isPopupPage);
      // engine.filter turns the response JSON into the page structure that is later handed to
      // onFilterSegments; the components scanned below come from the ultron context output, not
      // from this structure.
      LazCheckoutPageStructure pageStructure = (LazCheckoutPageStructure) engine.filter(des);
      // 检查paymentCard是否可用
      boolean hasPaymentCard = false;
      List<Component> components = engine.getUltronContext().getOutput();
      if (components != null) {
        for (Component component : components) {
          // The flag is overwritten on each pass, but the loop breaks on the first match, so it
          // ends true exactly when some component's tag is paymentCard; a null or empty output
          // leaves it false.
          hasPaymentCard = component.getTag().equals("paymentCard");
          if (hasPaymentCard) {
            break;
          }
        }
      }
      MrvLogger.logInfo(TAG, "RenderCheckoutListener---hasPaymentCard:" + hasPaymentCard);
      CheckoutTracker.trackPaymentDataParsed(engine, hasPaymentCard);

      // Segments are applied before loading is dismissed, so the page content is updated by the
      // time the loading state goes away.
      engine.onFilterSegments(pageStructure);

      dismissLoading();

      engine
          .getEventCenter()
          .postQueued(TrackEvent.Builder.create(getMonitorBiz(), 12002).build());
    }
  }

  public class RenderCheckoutStreamListener extends TradeContractStreamListener {

    @Override
    public void onResultError(
        com.taobao.tao.stream.a_2 errorInfo, String errorRetCode, String errorMsg, int requestType, boolean isAppError) {
      // Same destroyed-engine guard as the non-stream listener: no tracking and no base error
      // handling once the engine is gone.
      if (engine instanceof TradeSilkRoadEngine
          && (((TradeSilkRoadEngine) engine).isDestroyed())) {
        return;
      }
      CheckoutMtopTracker.trackStreamError(this, errorInfo);
      super.onResultError(errorInfo, errorRetCode, errorMsg, requestType, isAppError);
    }

    @Override
    public void onResultSuccess(
        MtopStreamResponse response,
        JSONObject jsonObject,
        int index,
        boolean require,
        boolean isUseCache) {
      if (engine instanceof TradeSilkRoadEngine
          && (((TradeSilkRoadEngine) engine).isDestroyed())) {
        return;
      }
      CheckoutMtopTracker.trackStreamSuccess(engine, jsonObject, this, response);
      // Every chunk is filtered and applied to the page; only the checks inside the following
      // branch are limited to the chunk counted as 1.
      LazCheckoutPageStructure pageStructure = (LazCheckoutPageStructure) engine.filter(jsonObject);
      // The price consistency check and payment-card detection run only when the inherited
      // receiveDataCount equals 1, so a stream of three chunks runs them once, not three times.
      if (receiveDataCount == 1) {
        boolean isPopupPage = ((TradeSilkRoadEngine) engine).isPopupPage();
        PriceConsistencyManager.checkCheckoutPrice(
            androidx.savedstate.AppUtils.getStreamEagleEyeTraceId(response), uuid, jsonObject, isPopupPage);
        // 检查paymentCard是否可用
        boolean hasPaymentCard = false;
        List<Component> components = engine.getUltronContext().getOutput();
        if (components != null) {
          for (Component component : components) {
            hasPaymentCard = component.getTag().equals("paymentCard");
            if (hasPaymentCard) {
              break;
            }
          }
        }
        MrvLogger.logInfo("AbsUltronRemoteStreamListener", "RenderCheckoutStreamListener---hasPaymentCard:" + hasPaymentCard);
        CheckoutTracker.trackPaymentDataParsed(engine, hasPaymentCard);
      }

      engine.onFilterSegments(pageStructure);

      // The inherited isDismissDialog flag is cleared after the first dismissal, so later chunks
      // still update segments but do not call dismissLoading again.
      if (isDismissDialog) {
        dismissLoading();
        isDismissDialog = false;
      }

      // Unlike the dismissal, the success track event is queued for every chunk that reaches this
      // point.
      engine
          .getEventCenter()
          .postQueued(TrackEvent.Builder.create(getMonitorBiz(), 12002).build());
    }
  }

  @Override
  public final int getMonitorBiz() {
    return 12000;
  }

  @Override
  public final int getMonitorPoint() {
    return 12001;
  }
}
