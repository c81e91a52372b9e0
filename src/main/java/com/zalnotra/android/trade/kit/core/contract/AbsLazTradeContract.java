/*
 * Base for trade contracts that tie one engine to a loading indicator and to the handling of
 * remote responses. Its two inner listeners pass each successful JSON payload through
 * engine.filter and then engine.onFilterSegments, and they hide the loading indicator. On error
 * they pick a message, show it as a toast or a page error, and post a tracking event built from
 * the subclass's getMonitorBiz and getMonitorPoint. Loading is shown either without blocking
 * through the Chameleon of a DinamicTradeEngine, keyed by requestId, or through a blocking widget
 * created on first use. showLoading and dismissLoading each read nonBlockingLoading, so changing
 * it between the two calls makes dismissLoading act on the other indicator.
 */
package com.zalnotra.android.trade.kit.core.contract;

import android.app.Activity;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.AbsUltronRemoteStreamListener;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.user.activity.LoginLogger;
import com.zalnotra.android.component.retry.ErrorToast;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.trade.kit.core.widget.IBasicWidgetFactory;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.widget.PaymentLoadingDialog;
import com.zaldelio.android.R;
import com.taobao.tao.stream.MtopStreamResponse;
import com.taobao.tao.stream.a_2;
import com.taobao.tao.stream.b_2;

import java.util.HashMap;
import java.util.UUID;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class AbsLazTradeContract<PARAM> {
    public LazTradeEngine engine;
    /**
     * A fresh random UUID for each contract instance, passed to the Chameleon show and dismiss
     * calls so that both calls refer to this contract's loading.
     */
    protected String requestId;
    /**
     * Read separately by showLoading and dismissLoading; keep it unchanged while a loading
     * indicator is visible.
     */
    protected boolean nonBlockingLoading;

    // Not usable; contracts are always created with an engine.
    public AbsLazTradeContract() {
        throw null;
    }

    public AbsLazTradeContract(LazTradeEngine engine, boolean nonBlockingLoading) {
        this.requestId = UUID.randomUUID().toString();
        this.engine = engine;
        this.nonBlockingLoading = nonBlockingLoading;
    }

    /**
     * Used as the point of the TrackEvent that both listeners post on error.
     */
    public abstract int getMonitorPoint();

    /**
     * Used as the biz of the TrackEvent that both listeners post on error.
     */
    public abstract int getMonitorBiz();

    /**
     * Built on the first blocking showLoading and reused afterwards; it stays null if the widget
     * factory was missing.
     */
    protected BasicWidget loadingDialog;
    /**
     * Built by the first showDialog call and reused; only dismissDialog hides it.
     */
    protected PaymentLoadingDialog tipDialog;

    public void setNonBlockingLoading(boolean nonBlockingLoading) {
        this.nonBlockingLoading = nonBlockingLoading;
    }

    /**
     * Listener for streamed responses, which can call back several times; the isDismissDialog flag
     * makes the first success, error or finish hide the loading and the later callbacks skip it.
     */
    public class TradeContractStreamListener extends AbsUltronRemoteStreamListener {
        private boolean isToastError;
        /**
         * Public so that a caller can set it to false in advance; then no callback of this
         * listener hides the loading.
         */
        public boolean isDismissDialog = true;
        public TradeContractStreamListener() {
        }

        public TradeContractStreamListener(boolean isToastError) {
            this.isToastError = isToastError;
        }

        @Override
        public void onResultError(a_2 errorInfo, String tag, String eventId, int receiveDataCount, boolean receiveDataFinished) {
            // Without a context nothing is done, not even the tracking event.
            if (engine.getContext() == null) {
                return;
            }

            if (isDismissDialog) {
                dismissLoading();
                isDismissDialog = false;
            }

            String retMsg = "";
            // Parse failures and a missing data node show a generic localized server error; any
            // other event falls back to the server's retMsg when it is not empty.
            if ("ULTRON_RESPONSE_JSON_PARSE_EXCEPTION".equals(eventId) || "ULTRON_RESPONSE_JSON_LACK_DATA_NODE".equals(eventId)) {
                retMsg = engine.getContext().getString(R.string.laz_common_tip_server_error);
            }

            if (TextUtils.isEmpty(retMsg) && !TextUtils.isEmpty(errorInfo.retMsg)) {
                retMsg = errorInfo.retMsg;
            }

            String errorCode = errorInfo.retCode;
            String traceId = "";
            if (errorInfo.mtopStat != null) {
                traceId = errorInfo.mtopStat.eagleEyeTraceId;
            }

            // Errors are only surfaced when no stream data has arrived yet
            if (this.receiveDataCount == 0) {
                // A toast is shown only while a trade page exists; without the toast flag the
                // whole page switches to its error state.
                if (isToastError) {
                    if (engine.getTradePage() != null) {
                        ErrorToast.showErrorToast(engine.getContext(), "checkout", errorCode, retMsg);
                    }
                }else {
                    engine.showPageError(eventId, retMsg, tag, errorCode, traceId);
                }
            }

            String domain = "";
            if (errorInfo.mtopStat != null) {
                domain = errorInfo.mtopStat.domain;
            }

            HashMap params = k_2.b("MtopErrorCode", errorCode);
            params.put("MtopErrorMessage", errorInfo.retMsg);
            params.put("MtopResponseCode", String.valueOf(errorInfo.responseCode));
            params.put("MtopResponseDomain", domain);
            params.put("MtopTraceId", traceId);
            // The sequence comes from the callback's argument and the receive count from the
            // listener's own field, so both values are recorded even when they differ.
            params.put("MtopStreamSequence", String.valueOf(receiveDataCount));
            params.put("MtopStreamReceiveDataCount", String.valueOf(this.receiveDataCount));
            EventCenter eventCenter = engine.getEventCenter();
            TrackEvent.Builder builder = TrackEvent.Builder.create(getMonitorBiz(), getMonitorPoint());
            builder.addParams(params);
            // Posted on every error, including errors that the data-count check kept off the
            // screen.
            eventCenter.postQueued(builder.build());
        }

        @Override
        public void onResultSuccess(MtopStreamResponse response, JSONObject data, int receiveDataCount, boolean segmentCanParsed, boolean reloaded) {
            // Every streamed segment is filtered and applied as it arrives; only the first one
            // also hides the loading.
            FilterResult filterResult = engine.filter(data);
            engine.onFilterSegments(filterResult);
            if (isDismissDialog) {
                dismissLoading();
                isDismissDialog = false;
            }
        }

        @Override
        public void onResultFinish(b_2 streamFinished) {
            if (isDismissDialog) {
                dismissLoading();
                isDismissDialog = false;
            }
        }
    }


    /**
     * Listener for single-response requests: it hides the loading on each callback and, unlike the
     * stream listener, always shows the error to the user.
     */
    public class TradeContractListener extends AbsUltronRemoteListener {
        private boolean isToastError;

        public TradeContractListener() {
        }

        public TradeContractListener(boolean isToastError) {
            this.isToastError = isToastError;
        }

        @Override
        public void onResultError(MtopResponse response, String eventId) {
            if (engine.getContext() == null) {
                return;
            }
            dismissLoading();
            String retMsg = "";
            if ("ULTRON_RESPONSE_JSON_PARSE_EXCEPTION".equals(eventId) || "ULTRON_RESPONSE_JSON_LACK_DATA_NODE".equals(eventId)) {
                retMsg = engine.getContext().getString(R.string.laz_common_tip_server_error);
            }

            // A null response leaves tag, code and trace id empty and leaves the message at the
            // generic text or at an empty string.
            if (TextUtils.isEmpty(retMsg) && response != null) {
                retMsg = response.getRetMsg();
            }

            String tag = "";
            String errorCode = "";
            String traceId = "";
            if (response != null) {
                tag = response.getApi();
                errorCode = response.getRetCode();
                if (response.getMtopStat() != null) {
                    traceId = response.getMtopStat().eagleEyeTraceId;
                }
            }

            if (isToastError) {
                if (engine.getTradePage() != null) {
                    ErrorToast.showErrorToast(engine.getContext(), "checkout", errorCode, retMsg);
                }
            }else {
                engine.showPageError(eventId, retMsg, tag, errorCode, traceId);
            }

            HashMap params = new HashMap<>();
            params.put("MtopErrorCode", response.getRetCode());
            params.put("MtopErrorMessage", response.getRetMsg());
            params.put("MtopResponseCode", String.valueOf(response.getResponseCode()));
            String domain = "";
            if (response.getMtopStat() != null) {
                domain = response.getMtopStat().domain;
            }
            params.put("MtopResponseDomain", domain);
            params.put("MtopTraceId", traceId);
            EventCenter eventCenter = engine.getEventCenter();
            TrackEvent.Builder builder = TrackEvent.Builder.create(getMonitorBiz(), getMonitorPoint());
            builder.addParams(params);
            eventCenter.postQueued(builder.build());
        }

        @Override
        public void onResultSuccess(JSONObject data) {
            FilterResult filterResult = engine.filter(data);
            engine.onFilterSegments(filterResult);
            dismissLoading();
        }
    }

    /**
     * Does nothing without a context or on a finishing or destroyed activity, so no loading UI is
     * attached to a closing screen.
     */
    public final void showLoading() {
        // Copied once so that the branch and the log lines below use the same value.
        boolean nonBlockingLoading = this.nonBlockingLoading;

        if(engine.getContext() == null) {
            return;
        }
        if (engine.getContext() instanceof Activity) {
            if (((Activity)engine.getContext()).isFinishing()) {
                return;
            }
            if (((Activity)engine.getContext()).isDestroyed()) {
                return;
            }
        }

        // The non-blocking path needs a DinamicTradeEngine; with any other engine the blocking
        // widget is used even when nonBlockingLoading is true.
        if (nonBlockingLoading && engine instanceof DinamicTradeEngine) {
            ((DinamicTradeEngine) engine).getChameleon().showLoading(requestId);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AbsLazTradeContract", "getChameleon.showLoading isNonBlockingLoading:" + nonBlockingLoading);
            return;
        }
        // Lazy creation of the widget: the factory's widget is used, or a ProgressDialogWidget if
        // the factory returns null. If there is no factory at all, nothing is shown and creation
        // is tried again on the next call.
        if (null == loadingDialog) {
            IBasicWidgetFactory widgetFactory= engine.getWidgetFactory();
            if (widgetFactory == null) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AbsLazTradeContract", "widgetFactory == null, isNonBlockingLoading:" + nonBlockingLoading);
                return;
            }
            loadingDialog = widgetFactory.createWidget(engine.getContext());
            if (loadingDialog == null) {
                loadingDialog = new BasicWidget.ProgressDialogWidget(engine.getContext());
            }
        }
        // An exception from show() is caught, and the method returns without the success log.
        try {
            loadingDialog.show();
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("AbsLazTradeContract", null, e);
            return;
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AbsLazTradeContract", "mLoadingDialog.showLoading isNonBlockingLoading:" + nonBlockingLoading);
    }

    /**
     * Mirrors showLoading: it dismisses through the Chameleon only for a non-blocking
     * DinamicTradeEngine and otherwise falls back to the widget. It does nothing if the widget was
     * never created.
     */
    public final void dismissLoading() {
        boolean nonBlockingLoading = this.nonBlockingLoading;
        LoginLogger.log("dismissLoading isNonBlockingLoading:", nonBlockingLoading, "AbsLazTradeContract");
        if (nonBlockingLoading) {
            if (engine instanceof DinamicTradeEngine) {
                ((DinamicTradeEngine) engine).getChameleon().dismissLoading(requestId);
                return;
            }
        }

        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Uses the same context and activity guards as showLoading; the cancelable flag is applied
     * again on every call, before the dialog is shown.
     */
    public final void showDialog(boolean cancelable, String code, String msg) {
        if(engine.getContext() == null) {
            return;
        }
        if (engine.getContext() instanceof Activity) {
            if (((Activity)engine.getContext()).isFinishing()) {
                return;
            }
            if (((Activity)engine.getContext()).isDestroyed()) {
                return;
            }
        }
        if (tipDialog == null) {
            tipDialog = new PaymentLoadingDialog(engine.getContext());
        }
        tipDialog.setCancelable(cancelable);
        try {
            // Takes the message first and then the code, the reverse of this method's parameter
            // order; an exception while showing is ignored.
            tipDialog.showLoading(msg, code);
        }catch (Exception e){
            return;
        }
    }

    public final void dismissDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

}
