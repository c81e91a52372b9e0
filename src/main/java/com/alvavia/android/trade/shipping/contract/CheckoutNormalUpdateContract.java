/*
 * Sends a default-action render request for a checkout component along with a caller-supplied
 * parameter object, and reports the outcome of address saves. When that object has
 * is_checkout_save_address set to true, the listeners post an EVENT_CODE_80015 event to the
 * default EventCenter. The event carries a Bundle whose isSuccess is "true" or "false", plus error
 * details or a trace id depending on the path. As in the delete contract, normalUpdate picks a
 * stream listener or an anonymous TradeContractListener from CardUtils.isMtopStreamEnabled. Every
 * reply is tracked with CheckoutMtopTracker, and successes run the price consistency check before
 * the parent listener's handling.
 */
package com.alvavia.android.trade.shipping.contract;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.AddressBundles;
import com.alvavia.android.payment.utils.CardUtils;
import com.alvavia.android.trade.core.priceconsistency.PriceConsistencyManager;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.alvavia.android.trade.shipping.track.CheckoutMtopTracker;
import com.alvavia.android.trade.shipping.ultron.CheckoutUltronService;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.tao.stream.MtopStreamResponse;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;

public final class CheckoutNormalUpdateContract extends AbsLazTradeContract<Component> {

    public CheckoutNormalUpdateContract(LazTradeEngine engine) {
        super(engine, false);
    }

    @Override
    public final int getMonitorBiz() {
        return 12000;
    }

    @Override
    public final int getMonitorPoint() {
        return 12003;
    }

    /**
     * param may be null. Each listener checks for null before reading is_checkout_save_address,
     * and fastjson's getBooleanValue gives false for a missing key. So a null param, or one
     * without the flag, sends no address event.
     */
    public final void normalUpdate(Component component, JSONObject param) {
        showLoading();
        MtopListener listener;
        CheckoutUltronService ultron;
        AriseTradeAction action;
        if (CardUtils.isMtopStreamEnabled()) {
            ultron = engine.getUltron(CheckoutUltronService.class);
            action = AriseTradeAction.DEFAULT;
            listener = new CheckoutNormalUpdateStreamListener(true, param);
        } else {
            ultron = engine.getUltron(CheckoutUltronService.class);
            action = AriseTradeAction.DEFAULT;

            // The anonymous listener uses param directly. This works because param is never
            // reassigned and so is effectively final.
            listener = new TradeContractListener(true) {
                private MtopResponse mtopResponse;

                @Override
                public void onResultError(MtopResponse response, String errorMsg) {
                    final JSONObject object = param;
                    // Only address-save updates announce their result. For example, a param of
                    // {is_checkout_save_address: true} with a failed response posts a Bundle with
                    // isSuccess "false" plus that response's retCode and retMsg.
                    if (object != null && object.getBooleanValue("is_checkout_save_address")) {
                        final Bundle bundle = AddressBundles.createBundle(
                                "isSuccess",
                                "false"
                        );
                        // response is dereferenced here without a null check, unlike the tracking
                        // calls, which receive it as is.
                        bundle.putString("errorCode", response.getRetCode());
                        bundle.putString("errorMessage", response.getRetMsg());

                        // The event goes to EventCenter.getDefault(), not to the engine's own
                        // event center, and uses the engine's context.
                        EventCenter eventCenter = EventCenter.getDefault();
                        Context context = engine.getContext();
                        LazEvent.Builder eventBuilder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80015, context);
                        eventBuilder.setBundle(bundle);
                        LazEvent event = eventBuilder.build();
                        eventCenter.postQueued(event);
                    }
                    // Tracking and the parent's error handling run whether or not an address event
                    // was posted.
                    CheckoutMtopTracker.trackMtopError(response);
                    super.onResultError(response, errorMsg);
                }

                @Override
                public void onResultSuccess(JSONObject mtopData) {
                    JSONObject object = param;
                    // This is the success side of the same event: isSuccess is "true" and no error
                    // fields are set. It is posted before tracking and the price check.
                    if (object != null && object.getBooleanValue("is_checkout_save_address")) {
                        final Bundle bundle = AddressBundles.createBundle("isSuccess", "true");

                        EventCenter eventCenter = EventCenter.getDefault();
                        Context context = engine.getContext();
                        LazEvent.Builder eventBuilder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80015, context);
                        eventBuilder.setBundle(bundle);
                        LazEvent event = eventBuilder.build();
                        eventCenter.postQueued(event);
                    }
                    CheckoutMtopTracker.trackMtopSuccess(engine, mtopData, mtopResponse);
                    // The same TradeSilkRoadEngine cast applies as in the delete contract; another
                    // engine type throws ClassCastException.
                    boolean isPopupPage = ((TradeSilkRoadEngine)engine).isPopupPage2();
                    PriceConsistencyManager.checkCheckoutPrice(androidx.savedstate.AppUtils.getEagleEyeTraceId(mtopResponse), null, mtopData, isPopupPage);
                    super.onResultSuccess(mtopData);
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    // The response is stored before super so onResultSuccess can pass it to the
                    // tracker and read its trace id.
                    this.mtopResponse = mtopResponse;
                    super.onSuccess(i, mtopResponse, baseOutDo, o);
                }
            };
        }
        ultron.renderAsync(action, component, listener);
    }

    /**
     * This is a named inner class rather than a lambda, so it keeps its own copy of the param
     * handed over by normalUpdate for the address-save checks.
     */
    public class CheckoutNormalUpdateStreamListener extends TradeContractStreamListener {

        private boolean isToastError;

        private JSONObject param;

        public CheckoutNormalUpdateStreamListener(boolean isToastError, JSONObject param) {
            super();
            this.isToastError = isToastError;
            this.param = param;
        }

        @Override
        public void onResultError(com.taobao.tao.stream.a_2 streamError, String requestUuid, String errorPage, int errorCode, boolean hasPendingRequest) {
            // The failure event is posted only when receiveDataCount is 0. Once any data has been
            // counted, a later error is still tracked and passed on but sends no address event.
            if (receiveDataCount == 0) {
                final JSONObject object = param;
                if (object != null && object.getBooleanValue("is_checkout_save_address")) {
                    // The trace id starts empty so the bundle always gets an eagleEyeTraceId
                    // entry, even when the error has no MtopStatistics.
                    String mMtopEagleEyeId = "";
                    MtopStatistics mtopStat = streamError.mtopStat;
                    if (mtopStat != null) {
                        mMtopEagleEyeId = mtopStat.eagleEyeTraceId;
                    }
                    final Bundle bundle = AddressBundles.createBundle(
                            "isSuccess",
                            "false"
                    );
                    bundle.putString("errorCode", streamError.retCode);
                    bundle.putString("errorMessage", streamError.retMsg);
                    bundle.putString("errorMessage", streamError.retMsg);
                    bundle.putString("eagleEyeTraceId", mMtopEagleEyeId);

                    EventCenter eventCenter = EventCenter.getDefault();
                    Context context = engine.getContext();
                    LazEvent.Builder eventBuilder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80015, context);
                    eventBuilder.setBundle(bundle);
                    LazEvent event = eventBuilder.build();
                    eventCenter.postQueued(event);
                }
            }
            CheckoutMtopTracker.trackStreamError(this, streamError);
            super.onResultError(streamError, requestUuid, errorPage, errorCode, hasPendingRequest);
        }

        @Override
        public void onResultSuccess(MtopStreamResponse streamResponse, JSONObject mtopData, int errorCount, boolean hasPendingRequest, boolean hasError) {
            // Tracking runs on every success call, before the count check.
            CheckoutMtopTracker.trackStreamSuccess(engine, mtopData, this, streamResponse);

            // The success event and the price check both run only on the call where
            // receiveDataCount is 1.
            if (receiveDataCount == 1) {
                JSONObject object = param;
                if (object != null && object.getBooleanValue("is_checkout_save_address")) {
                    String mMtopEagleEyeId = "";
                    MtopStatistics mtopStat = streamResponse.mtopStat;
                    if (mtopStat != null) {
                        mMtopEagleEyeId = mtopStat.eagleEyeTraceId;
                    }
                    // The success bundle holds isSuccess "true" and the trace id found above,
                    // which is an empty string when the response has no MtopStatistics.
                    final Bundle bundle = android.taobao.windvane.config.a_2.a(
                            "isSuccess", "true",
                            "eagleEyeTraceId" ,mMtopEagleEyeId);

                    EventCenter eventCenter = EventCenter.getDefault();
                    Context context = engine.getContext();
                    LazEvent.Builder eventBuilder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80015, context);
                    eventBuilder.setBundle(bundle);
                    LazEvent event = eventBuilder.build();
                    eventCenter.postQueued(event);
                }
                boolean isPopupPage = ((TradeSilkRoadEngine)engine).isPopupPage2();
                // The stream trace id and the listener's uuid go to the price check, as in the
                // delete stream listener.
                PriceConsistencyManager.checkCheckoutPrice(androidx.savedstate.AppUtils.getStreamEagleEyeTraceId(streamResponse), uuid, mtopData, isPopupPage);
            }
            super.onResultSuccess(streamResponse, mtopData, errorCount, hasPendingRequest, hasError);
        }
    }
}
