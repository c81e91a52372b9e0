/*
 * Submits the payment front step by sending a cashier front submit request, version 3.0, directly
 * through LazMtopClient instead of through the Ultron render path. proceedPayment reads the
 * request fields and tokens from a Bundle and wraps them as a JSON string under "params". Before
 * starting the client, it sends a pre-request tracking event that omits the tokens.
 * ProceedPaymentListener handles the reply. On error it shows a page error, posts a TrackEvent
 * with point 12005, tracks the result and reactivates the engine. On success it posts point 12006,
 * opens any redirect URL, sets the activity result with REFRESH true, closes the trade page and
 * tracks success.
 */
package com.alvavia.android.trade.shipping.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.alvavia.android.trade.shipping.ultron.CheckoutUltronService;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zaldelio.android.R;

import java.io.Serializable;
import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

public final class GenimiProceedPaymentContract extends AbsLazTradeContract<Component> {

    public GenimiProceedPaymentContract(LazTradeEngine engine) {
        super(engine, false);
    }

    @Override
    public final int getMonitorBiz() {
        return 12000;
    }

    @Override
    public final int getMonitorPoint() {
        return 12005;
    }

    /**
     * param must not be null. Bundle.getString and getSerializable return null for missing keys,
     * so absent fields show up as null values below.
     */
    public final void proceedPayment(Bundle param) {
        showLoading();
        CheckoutUltronService mUltronService = engine.getUltron(CheckoutUltronService.class);
        ProceedPaymentListener listener = new ProceedPaymentListener();
        // null check on the ultron service
        mUltronService.getClass();
        String requestParam = param.getString("requestParam");
        Serializable checkoutIds = param.getSerializable("checkoutIds");
        String externalToken = param.getString("externalToken");
        String paymentToken = param.getString("paymentToken");
        // The log message holds only true or false for each token, never the token values.
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("LazCheckoutUltronServic",
                "onHandleEvent: hasExternalToken " + !TextUtils.isEmpty(externalToken)
                        + " hasPaymentToken " + !TextUtils.isEmpty(paymentToken));
        JSONObject paramsJson = new JSONObject();
        JSONObject childParamsJson = new JSONObject();
        childParamsJson.put("requestParam", requestParam);
        childParamsJson.put("checkoutIds", checkoutIds);
        // Tokens are added only when non-empty. requestParam and checkoutIds are put
        // unconditionally.
        if (!TextUtils.isEmpty(paymentToken)) {
            childParamsJson.put("paymentToken", paymentToken);
        }
        if (!TextUtils.isEmpty(externalToken)) {
            childParamsJson.put("externalToken", externalToken);
        }
        // params is the child object serialized to a string, not a nested object. For example, the
        // result is {"params":"{\"requestParam\":...,\"checkoutIds\":...}"}.
        paramsJson.put("params", childParamsJson.toJSONString());

        // The tracking copy mirrors the request fields but leaves out both tokens.
        HashMap<String, String> map = new HashMap<>();
        // String.valueOf turns a missing checkoutIds into the text "null".
        map.put("checkoutIds", String.valueOf(checkoutIds));
        JSONObject trackChildParamsJson = new JSONObject();
        trackChildParamsJson.put("requestParam", requestParam);
        trackChildParamsJson.put("checkoutIds", checkoutIds);
        JSONObject trackParamsJson = new JSONObject();
        trackParamsJson.put("params", trackChildParamsJson.toJSONString());
        map.put("request_param", trackParamsJson.toJSONString());
        TradeTracker.track("payment", "/arise_trade.payment.cashier_front_submit_pre",
                "a2a4p.payment.cashier_front_submit.request_pre", map);

        LazMtopRequest request = new LazMtopRequest(
                "mtop.lazada.payment.cashier.front.submit.arise",
                "3.0");
        request.setRequestParams(paramsJson);
        LazMtopClient client = new LazMtopClient(request, listener);
        client.start();
    }

    class ProceedPaymentListener extends LazAbsRemoteListener {
        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
            // All UI and tracking work is skipped when the engine has no context, but
            // setActive(true) at the end still runs.
            if (engine.getContext() != null) {
                dismissLoading();
                String toastMsg = "";

                //json parse exception
                if ("ULTRON_RESPONSE_JSON_PARSE_EXCEPTION".equals(errorMsg) ||
                        "ULTRON_RESPONSE_JSON_LACK_DATA_NODE".equals(errorMsg))
                    toastMsg = engine.getContext().getString(R.string.laz_common_tip_server_error);
                // Any other error falls back to the server's retMsg. For example, errorMsg "X"
                // with a non-null response shows retMsg, and a null response leaves toastMsg as
                // "".
                if (TextUtils.isEmpty(toastMsg) && response != null)
                    toastMsg = response.getRetMsg();

                // These default to empty strings so that showPageError and the tracker receive
                // non-null values when response is null.
                String mtopApi = "";
                String retCode = "";
                String eagleEyeId = "";
                if (response != null) {
                    mtopApi = response.getApi();
                    retCode = response.getRetCode();
                    if (response.getMtopStat() != null)
                        eagleEyeId = response.getMtopStat().eagleEyeTraceId;
                }
                engine.showPageError(errorMsg, toastMsg, mtopApi, retCode, eagleEyeId);

                if (response != null) {
                    HashMap<String, String> trackParams = new HashMap<>();
                    trackParams.put("MtopErrorCode", response.getRetCode());
                    trackParams.put("MtopErrorMessage", response.getRetMsg());
                    trackParams.put("MtopResponseCode", String.valueOf(response.getResponseCode()));
                    trackParams.put("MtopResponseDomain", response.getMtopStat() == null ? "" : response.getMtopStat().domain);

                    // The error TrackEvent uses getMonitorPoint(), which is 12005, while the
                    // success path posts 12006.
                    engine.getEventCenter().postQueued(
                            TrackEvent.Builder.create(getMonitorBiz(), getMonitorPoint())
                                    .addParams(trackParams)
                                    .build());
                }
                HashMap<String, String> args = new HashMap<>();
                args.put("error_code", errorMsg);
                args.put("error_msg", toastMsg);
                args.put("mtop_error_code", retCode);
                args.put("eagle_eye_traceId", eagleEyeId);
                TradeTracker.track("payment", "/arise_trade.payment.cashier_front_submit_result",
                        "a2a4p.payment.cashier_front_submit.request_result", args);
            }
            // The engine is set active again on every error, including when there is no context.
            engine.setActive(true);
        }

        @Override
        public void onResultSuccess(JSONObject mtopData) {
            // Loading is dismissed here without the context check used on the error path, and
            // mtopData is read below without a null check.
            dismissLoading();
            engine.getEventCenter().postQueued(
                    TrackEvent.Builder.create(getMonitorBiz(), 12006)
                            .build());
            String redirectUrl = mtopData.getString("redirectUrl");
            if (!TextUtils.isEmpty(redirectUrl)) {
                Bundle bundle = new Bundle();
                // The popup JSON is forwarded only when present, as a string extra on the route
                // bundle.
                if (mtopData.getJSONObject("reasonCollectionPopUp") != null) {
                    bundle.putString("reasonCollectionPopUp", mtopData.getJSONObject("reasonCollectionPopUp").toJSONString());
                }
                TradeRouter tradeRouter = engine.getRouter(TradeRouter.class);
                tradeRouter.open(engine.getContext(), bundle, redirectUrl);
            }
            // The cast throws ClassCastException if the context is not an Activity. The catch
            // absorbs that and any other exception, so the page close and tracking below still
            // run.
            try {
                if (engine.getContext() != null) {
                    Activity activity = (Activity) engine.getContext();
                    Intent intent = activity.getIntent();
                    intent.putExtra("REFRESH", true);
                    // The result code is RESULT_CANCELED, but the returned intent carries REFRESH
                    // set to true.
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                }
            } catch (Exception ignore) {
            }
            if (engine.getTradePage() != null) {
                engine.getTradePage().close();
            }
            // Success tracking runs whether or not a redirect was opened, and redirectUrl may be
            // null or empty here.
            TradeTracker.track("payment", "/arise_trade.payment.cashier_front_submit_result",
                    "a2a4p.payment.cashier_front_submit.request_result",
                    k_2.c("result", "success", "next_url", redirectUrl));
        }
    }
}
