/*
 * Sends a delete-item render request for a checkout component through the checkout Ultron service,
 * then tracks the reply and checks its price data. deleteItem chooses one of two listeners based
 * on CardUtils.isMtopStreamEnabled: the streaming CheckoutDeleteStreamListener or an anonymous
 * TradeContractListener. On success, either listener records the result with CheckoutMtopTracker,
 * runs PriceConsistencyManager.checkCheckoutPrice, and then hands off to the parent listener. On
 * error, it records the error and then hands off.
 */
package com.alvavia.android.trade.shipping.contract;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.CardUtils;
import com.alvavia.android.trade.core.priceconsistency.PriceConsistencyManager;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.alvavia.android.trade.shipping.track.CheckoutMtopTracker;
import com.alvavia.android.trade.shipping.ultron.CheckoutUltronService;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.tao.stream.MtopStreamResponse;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class CheckoutDeleteItemContract extends AbsLazTradeContract<Component> {

    public CheckoutDeleteItemContract(LazTradeEngine engine) {
        super(engine, false);
    }

    /**
     * The monitor biz and point pair here is the same one CheckoutNormalUpdateContract returns.
     */
    @Override
    public final int getMonitorBiz() {
        return 12000;
    }

    @Override
    public final int getMonitorPoint() {
        return 12003;
    }

    /**
     * Loading is shown before any request work. Both branches pick the same service and the
     * DELETE_ITEM action and differ only in the listener, so every call ends in the single
     * renderAsync at the bottom.
     */
    public final void deleteItem(Component component) {
        showLoading();
        MtopListener listener;
        CheckoutUltronService ultron;
        AriseTradeAction action;
        if (CardUtils.isMtopStreamEnabled()) {
            ultron = engine.getUltron(CheckoutUltronService.class);
            action = AriseTradeAction.DELETE_ITEM;
            listener = new CheckoutDeleteStreamListener();
        } else {
            ultron = engine.getUltron(CheckoutUltronService.class);
            action = AriseTradeAction.DELETE_ITEM;

            listener = new TradeContractListener() {
                // onSuccess stores this before calling super. onResultSuccess reads it for
                // tracking and the trace id, so it relies on onSuccess having stored the same
                // response first.
                private MtopResponse mtopResponse;

                @Override
                public void onResultError(MtopResponse response, String errorMsg) {
                    // The error is tracked before the parent's error handling runs.
                    CheckoutMtopTracker.trackMtopError(response);
                    super.onResultError(response, errorMsg);
                }

                @Override
                public void onResultSuccess(JSONObject mtopData) {
                    CheckoutMtopTracker.trackMtopSuccess(engine, mtopData, mtopResponse);
                    // The cast requires the engine to be a TradeSilkRoadEngine. Any other
                    // LazTradeEngine throws ClassCastException here.
                    boolean isPopupPage = ((TradeSilkRoadEngine)engine).isPopupPage2();
                    // The non-stream path passes null as the request uuid, while the stream
                    // listener passes its own uuid.
                    PriceConsistencyManager.checkCheckoutPrice(androidx.savedstate.AppUtils.getEagleEyeTraceId(mtopResponse), null, mtopData, isPopupPage);
                    super.onResultSuccess(mtopData);
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    // The response is saved before super so the success callback can read it.
                    this.mtopResponse = mtopResponse;
                    super.onSuccess(i, mtopResponse, baseOutDo, o);
                }
            };
        }
        ultron.renderAsync(action, component, listener);
    }

    public class CheckoutDeleteStreamListener extends TradeContractStreamListener {

        @Override
        public void onResultSuccess(MtopStreamResponse streamResponse, JSONObject mtopData, int errorCount, boolean hasPendingRequest, boolean hasError) {
            CheckoutMtopTracker.trackStreamSuccess(engine, mtopData, this, streamResponse);

            // Tracking above runs on every success call, but the price check runs only on the call
            // where receiveDataCount is 1.
            if (receiveDataCount == 1) {
                boolean isPopupPage = ((TradeSilkRoadEngine)engine).isPopupPage2();
                // The trace id is taken from the stream response, and the listener's uuid is
                // supplied where the non-stream path passes null.
                PriceConsistencyManager.checkCheckoutPrice(androidx.savedstate.AppUtils.getStreamEagleEyeTraceId(streamResponse), uuid, mtopData, isPopupPage);
            }
            super.onResultSuccess(streamResponse, mtopData, errorCount, hasPendingRequest, hasError);
        }

        @Override
        public void onResultError(com.taobao.tao.stream.a_2 streamError, String requestUuid, String errorPage, int errorCode, boolean hasPendingRequest) {
            // The tracker receives the listener itself along with the stream error.
            CheckoutMtopTracker.trackStreamError(this, streamError);
            super.onResultError(streamError, requestUuid, errorPage, errorCode, hasPendingRequest);
        }
    }
}
