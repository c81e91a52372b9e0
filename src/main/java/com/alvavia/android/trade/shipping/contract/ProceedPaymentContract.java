/*
 * Places a checkout order through CheckoutUltronService and turns the server's answer into the
 * next step of payment. Each place* method first records a "create_order_pre" tracking event with
 * the component's payment and submit data. It then shows a loading indicator and hands createOrder
 * a listener chosen for the payment flow and tagged with an action type. On success, most
 * listeners build a Bundle holding requestParam and checkoutIds and either post a queued event
 * with code 80009 or navigate. On success and on error, the listeners report a
 * "create_order_result" event. Several success paths also send a "create_order" analytics event
 * built from the order's amounts and product ids.
 */
package com.alvavia.android.trade.shipping.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.internal.util.h;
import com.alvavia.android.address.form.adapter.AddressBundles;
import com.alvavia.android.compat.cpx.CpxUtHelper;
import com.alvavia.android.compat.cpx.FirebaseFirstParams;
import com.alvavia.android.compat.cpx.FirebaseProductItem;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.alvavia.android.trade.shipping.track.CheckoutTracker;
import com.alvavia.android.trade.shipping.ultron.CheckoutUltronService;
import com.zalnotra.android.provider.payment.DDC3ds2RequestProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Contract for the order-total component; the inner listener classes reach the engine, the dialogs
 * and the tracking helpers through this outer instance.
 */
public final class ProceedPaymentContract
        extends AbsLazTradeContract<OrderTotalComponent> {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
    /**
     * Tracks a successful create-order call. Every key under the result's "trackingPoint" object
     * is copied into dataMap first, so a tracking key that matches an existing entry such as
     * "requestParam" replaces it. A null result or an empty trackingPoint adds nothing.
     */
    static void reportSuccess(ProceedPaymentContract contract, String actionType, HashMap<String, String> dataMap, JSONObject result) {
        if (result != null) {
            JSONObject trackingPoint = result.getJSONObject("trackingPoint");
            if (trackingPoint != null && !trackingPoint.isEmpty()) {
                Set<String> keySet = trackingPoint.keySet();
                for (String key : keySet) {
                    // getString turns nested values into their string form, which keeps dataMap a
                    // String-to-String map.
                    String value = trackingPoint.getString(key);
                    dataMap.put(key, value);
                }
            }
        }
        // trackCreateOrderResult then adds action_type, result and spm on top of these keys.
        contract.trackCreateOrderResult(actionType, dataMap, true);
    }

    public ProceedPaymentContract(LazTradeEngine engine) {
        super(engine, false);
    }

    /**
     * Tracks a failed create-order call with only error_code and error_msg, so callers decide
     * which code is reported. GooglePayOrderListener passes the response's own ret code, while the
     * other listeners pass the errorCode argument.
     */
    static void reportError(ProceedPaymentContract contract, String actionType, String code, String message) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("error_code", code);
        dataMap.put("error_msg", message);
        contract.trackCreateOrderResult(actionType, dataMap, false);
    }

    /**
     * Builds a list of product items from order total component.
     * @param orderTotalComponent The order total component containing product information.
     * @return A list of FirebaseProductItem.
     */
    private static ArrayList buildProductItems(OrderTotalComponent orderTotalComponent) {
        // Returns null when there is no component, when any of the four id strings is empty, when
        // their counts differ, or when anything throws. reportFirebaseOrder passes that null on as
        // the item list.
        if (orderTotalComponent != null) {
            try {
                String prodIds = orderTotalComponent.getProdIds();
                String quantities = orderTotalComponent.getQuantities();
                String shopIds = orderTotalComponent.getShopIds();
                String skuIds = orderTotalComponent.getSkuIds();

                // Each field is one underscore-joined string with one entry per product. For
                // example, prodIds "101_102" and quantities "2_1" give ["101","102"] and
                // ["2","1"].
                List<String> prodIdList = splitIds(prodIds);
                List<String> quantityList = splitIds(quantities);
                List<String> shopIdList = splitIds(shopIds);
                List<String> skuIdList = splitIds(skuIds);

                // Basic validation to ensure lists are not null and have consistent sizes
                if (prodIdList == null || quantityList == null || shopIdList == null || skuIdList == null ||
                    prodIdList.size() != quantityList.size() || prodIdList.size() != shopIdList.size() ||
                    prodIdList.size() != skuIdList.size()) {
                    // Entries are matched by position, so the lists must have equal lengths. Three
                    // product ids with only two quantities return null, not a partial list.
                    return null;
                }

                ArrayList<FirebaseProductItem> items = new ArrayList<>();

                for (int i = 0; i < prodIdList.size(); i++) {
                    String prodId = prodIdList.get(i);
                    String quantityStr = quantityList.get(i);
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("com.alvavia.android.trade.shipping.contract.ProceedPaymentContract", "quantityStr:" + quantityStr);
                    // A quantity that does not parse falls back to 1. For example, "2_x" gives
                    // quantities 2 and 1, because Integer.valueOf throws on "x" and the catch
                    // keeps the default.
                    int quantity = 1; // default value
                    try {
                        quantity = Integer.valueOf(quantityStr);
                    } catch (Exception e) {
                        // Ignore, use default value
                    }
                    String shopId = shopIdList.get(i);
                    String skuId = skuIdList.get(i);

                    // Each item gets a price of 0.0 and an empty fourth argument; only quantity,
                    // product id and shop id come from the component.
                    items.add(new FirebaseProductItem(0.0, quantity, prodId, "", shopId));
                }
                return items;
            } catch (Exception e) {
                // Ignore exception to prevent impact on main flow
            }
        }
        // Also reached when the outer catch swallows an exception thrown while the ids are read or
        // split.
        return null;
    }

    /**
     * Splits on underscores and returns a fixed-size list backed by the array, or null for a null
     * or empty string.
     */
    private static List splitIds(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // String.split drops trailing empty strings, so "1_2_" gives ["1","2"], while "1__2" keeps
        // an empty middle entry.
        String[] split = str.split("_");
        if (split != null) {
            return Arrays.asList(split);
        }
        return null;
    }

    /**
     * Builds the "create_order_result" tracking event. The caller's map is copied, so the
     * listener's own map is left unchanged.
     */
    private void trackCreateOrderResult(String actionType, HashMap<String, String> dataMap, boolean isSuccess) {
        final HashMap<String, String> datas = new HashMap<>();
        datas.putAll(dataMap);
        // These three puts come after putAll, so they win over any same-named keys that arrived
        // from the server's trackingPoint.
        datas.put("action_type", actionType);
        datas.put("result", isSuccess ? "success" : "fail");
        String sp = TradeTracker.buildSpm("a2a4p.checkout","proceed_to_pay", "createorder_result");
        datas.put("spm", sp);
        TradeTracker.track("checkout", "/arise_trade.checkout.create_order_result", sp, datas);
    }

    /**
     * Starts the card-verification path. It shows an animated progress dialog instead of the plain
     * loading view and uses GeminiPayment3DSDDCListener. That listener runs the DDC request after
     * the order is created and closes the dialog when verification finishes or the order fails.
     */
    public final void placeOrderAndDdc(OrderTotalComponent orderTotalComponent) {
        JSONObject mtoppayment = orderTotalComponent.getPayment() != null ? orderTotalComponent.getPayment().getData() : null;
        JSONObject mtopsubmit = orderTotalComponent.getSubmit() != null ? orderTotalComponent.getSubmit().getData() : null;
        trackCreateOrderPre(mtoppayment, mtopsubmit, "placeOrderAndDDC");

        // The dialog text comes from the localized default trade-loading string; later onProgress
        // calls replace the animation and the text.
        final String tips = this.engine.getContext().getString(R.string.laz_default_trade_process_loading_text);
        showDialog(true, "ddc_progress_loading.json", tips);

        GeminiPayment3DSDDCListener listener = new GeminiPayment3DSDDCListener(orderTotalComponent, "placeOrderAndDDC");

        LazTradeEngine engine = this.engine;
        CheckoutUltronService proxy = engine.getUltron(CheckoutUltronService.class);
        proxy.createOrder(listener, orderTotalComponent);
    }


    /**
     * Used for the "Empty" action type. ProceedPaymentListener follows the returned nextUrl and
     * closes the checkout page, instead of posting an event.
     */
    public final void placeEmptyOrder(OrderTotalComponent orderTotalComponent) {
        showLoading();
        JSONObject mtoppayment = orderTotalComponent.getPayment() != null ? orderTotalComponent.getPayment().getData() : null;
        JSONObject mtopsubmit = orderTotalComponent.getSubmit() != null ? orderTotalComponent.getSubmit().getData() : null;
        trackCreateOrderPre(mtoppayment, mtopsubmit, "Empty");
        ProceedPaymentListener listener = new ProceedPaymentListener(orderTotalComponent, "Empty");
        LazTradeEngine engine = this.engine;
        CheckoutUltronService proxy = engine.getUltron(CheckoutUltronService.class);
        proxy.createOrder(listener, orderTotalComponent);
    }

    /**
     * GooglePayOrderListener copies the server's externalToken into the posted event, so the next
     * handler can continue the wallet payment.
     */
    public final void placeGooglePayOrder(OrderTotalComponent orderTotalComponent) {
        showLoading();
        JSONObject mtoppayment = orderTotalComponent.getPayment() != null ? orderTotalComponent.getPayment().getData() : null;
        JSONObject mtopsubmit = orderTotalComponent.getSubmit() != null ? orderTotalComponent.getSubmit().getData() : null;
        trackCreateOrderPre(mtoppayment, mtopsubmit, "googlePayPlaceOrder");
        GooglePayOrderListener listener = new GooglePayOrderListener(orderTotalComponent, "googlePayPlaceOrder");
        LazTradeEngine engine = this.engine;
        CheckoutUltronService proxy = engine.getUltron(CheckoutUltronService.class);
        proxy.createOrder(listener, orderTotalComponent);
    }

    /**
     * The caller supplies the action type. GeminiPaymentOrderListener uses it for tracking and
     * adds the authorised payment token only when it equals "klarnaPlaceOrder".
     */
    public final void placeGeminiOrder(OrderTotalComponent orderTotalComponent, String actionType) {
        showLoading();
        JSONObject mtopPayment = orderTotalComponent.getPayment() != null ? orderTotalComponent.getPayment().getData() : null;
        JSONObject mtopSubmit = orderTotalComponent.getSubmit() != null ? orderTotalComponent.getSubmit().getData() : null;
        trackCreateOrderPre(mtopPayment, mtopSubmit, actionType);
        GeminiPaymentOrderListener listener = new GeminiPaymentOrderListener(orderTotalComponent, actionType);
        LazTradeEngine engine = this.engine;
        CheckoutUltronService proxy = engine.getUltron(CheckoutUltronService.class);
        proxy.createOrder(listener, orderTotalComponent);
    }

    /**
     * Records what is about to be submitted. Payment and submit data are tracked as JSON strings,
     * and each one is omitted when the component has no such section.
     */
    private static void trackCreateOrderPre(JSONObject mtopPayment, JSONObject mtopSubmit, String actionType) {
        HashMap map = k_2.b("action_type", actionType);
        String sp = TradeTracker.buildSpm("a2a4p.checkout","proceed_to_pay", "createorder_pre");
        map.put("spm", sp);
        if (mtopPayment != null) {
            map.put("payment", mtopPayment.toString());
        }
        if (mtopSubmit != null) {
            map.put("submit", mtopSubmit.toString());
        }
        // Fixed markers are added so these events can be told apart from events sent by other
        // clients.
        map.put("device", "native");
        map.put("os_type", "android");
        TradeTracker.track("checkout","/arise_trade.checkout.create_order_pre", sp, map);
    }

    /**
     * targetUrl is stored by the listener and later sent in the event bundle under "requestParam";
     * the component's submit request param is not used on this path.
     */
    public final void placePaypalOrder(OrderTotalComponent orderTotalComponent, String targetUrl) {
        showLoading();
        JSONObject mtopPayment = orderTotalComponent.getPayment() != null ? orderTotalComponent.getPayment().getData() : null;
        JSONObject mtopSubmit = orderTotalComponent.getSubmit() != null ? orderTotalComponent.getSubmit().getData() : null;
        trackCreateOrderPre(mtopPayment, mtopSubmit
                , "placeOrderAndCallSdk");
        PaypalPaymentNewListener listener = new PaypalPaymentNewListener(
                orderTotalComponent, "placeOrderAndCallSdk", targetUrl);
        LazTradeEngine engine = this.engine;
        CheckoutUltronService proxy = engine.getUltron(CheckoutUltronService.class);
        proxy.createOrder(listener, orderTotalComponent);
    }

    /**
     * This follows the same pattern as placePaypalOrder, with its own action type and
     * PayLaterPaymentListener; targetUrl again becomes the bundle's "requestParam".
     */
    public final void placePayLaterOrder(OrderTotalComponent orderTotalComponent, String targetUrl) {
        showLoading();
        JSONObject mtopPayment = orderTotalComponent.getPayment() != null ? orderTotalComponent.getPayment().getData() : null;
        JSONObject mtopSubmit = orderTotalComponent.getSubmit() != null ? orderTotalComponent.getSubmit().getData() : null;
        trackCreateOrderPre(mtopPayment, mtopSubmit
                , "paylaterPlaceOrderAndCallSdk");
        PayLaterPaymentListener listener = new PayLaterPaymentListener(
                orderTotalComponent, "paylaterPlaceOrderAndCallSdk", targetUrl);
        LazTradeEngine engine = this.engine;
        CheckoutUltronService proxy = engine.getUltron(CheckoutUltronService.class);
        proxy.createOrder(listener, orderTotalComponent);
    }


    /**
     * Business id that the base contract uses when it reports monitoring for this contract.
     */
    @Override
    public final int getMonitorBiz() {
        return 12000;
    }


    /**
     * Monitoring point reported with the business id above.
     */
    @Override
    public final int getMonitorPoint() {
        return 0x2EE4;
    }

    /**
     * Listener for placeOrderAndDdc. Once the order is created, it starts the DDC request and,
     * when that completes, posts the 80009 event with the verification results merged into
     * requestParam. On a create-order error it only closes the dialog and reports, and it does not
     * call engine.setActive.
     */
    class GeminiPayment3DSDDCListener extends TradeContractListener {
        private final OrderTotalComponent orderTotalComponent;
        private final String actionType;

        /** The contract this listener reports to. */
        final ProceedPaymentContract contract = ProceedPaymentContract.this;

        /** Handle through which deferred steps of the card verification reach this listener. */
        final class GeminiDdcCallback {
            final GeminiPayment3DSDDCListener outer = GeminiPayment3DSDDCListener.this;
        }

        @Override
        public void onResultSuccess(JSONObject result) {
            HashMap<String, String> dataMap = new HashMap<>();
            if (orderTotalComponent != null && orderTotalComponent.getSubmit() != null) {
                dataMap.put("requestParam", orderTotalComponent.getSubmit().getRequestParam());
            }
            // Success is tracked as soon as the order exists, before verification runs, so a
            // failed verification still leaves a success record for the order.
            reportSuccess(ProceedPaymentContract.this, actionType, dataMap, result);

            // The default timeout is 5000 ms; it is replaced only when the payment extra carries
            // ddcTimeout.
            int timeout = 5000;
            String initParam = null;
            try {
                if (orderTotalComponent != null && orderTotalComponent.getPayment() != null) {
                    JSONObject paymentExtra = orderTotalComponent.getPayment().getPaymentExtra();
                    if (paymentExtra != null) {
                        if (paymentExtra.containsKey("initAuthenticationParams")) {
                            initParam = paymentExtra.getString("initAuthenticationParams");
                        }
                        if (paymentExtra.containsKey("ddcTimeout")) {
                            // ddcTimeout is given in seconds. For example, 8 becomes 8000 ms. A
                            // missing value makes the unboxing throw, and the catch below then
                            // keeps 5000 along with whatever initParam had already been read.
                            timeout = paymentExtra.getInteger("ddcTimeout") * 1000;
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            // The analytics order event is sent here, before verification, just as the tracking
            // above is.
            ProceedPaymentContract.this.reportFirebaseOrder(result, orderTotalComponent);
            // initAuthenticationParams is passed even when it is null, so the provider always
            // receives the key.
            DDC3ds2RequestProvider.INSTANCE.doInitRequest(new java.util.HashMap<String, Object>(k_2.b("initAuthenticationParams", initParam)),
                    timeout,
                    new DDC3ds2RequestProvider.DDCVerifyListener() {
                        @Override
                        public final void onVerifyComplete(String authenticationRequestId,
                                                           String extraEnvParams, String queryDdcResult) {
                            // Records that verification finished, together with the request id and
                            // the result returned by the provider.
                            CheckoutTracker.trackDdcClick("/payment.ddc.finished", k_2.c(
                                    "authenticationRequestId", authenticationRequestId,
                                    "queryDdcResult", queryDdcResult)
                                    , engine);
                            h.d(new Runnable() {
                                @Override
                                public final void run() {
                                    ProceedPaymentContract.this.dismissDialog();
                                }
                            });
                            // Starts from the submit request param and adds the three verification
                            // values to it. If parsing fails, the catch leaves the original string
                            // unchanged, and that string is what gets sent.
                            String requestParam = orderTotalComponent.getSubmit().getRequestParam();
                            try {
                                JSONObject requestObject = JSON.parseObject(requestParam);
                                requestObject.put("authenticationRequestId", authenticationRequestId);
                                requestObject.put("extraEnvParams", extraEnvParams);
                                requestObject.put("queryDdcResult", queryDdcResult);
                                requestParam = JSON.toJSONString(requestObject);
                            } catch (Exception ignored) {
                            }

                            Bundle bundle = AddressBundles.create("requestParam", requestParam);
                            // checkoutIds are copied from the createOrder result that was captured
                            // when the order succeeded, not from the verification callback.
                            if (result.containsKey("checkoutIds")) {
                                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("com.alvavia.android.trade.shipping.contract.ProceedPaymentContract",
                                        "###GeminiPaymentOrderListener success checkoutIds:" +
                                                (result.getJSONArray(
                                                        "checkoutIds"))
                                );
                                bundle.putSerializable("checkoutIds", result.getJSONArray("checkoutIds"));
                            }

                            h.d(new Runnable() {
                                @Override
                                public final void run() {
                                    ProceedPaymentContract.this.dismissLoading();
                                }
                            });
                            // Posts the same 80009 event as the other listeners. Here the event is
                            // posted only after verification completes, so a verification error
                            // never posts it.
                            EventCenter center = engine.getEventCenter();
                            Context context = engine.getContext();
                            LazEvent.Builder builder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80009, context);
                            builder.setBundle(bundle);
                            center.postQueued(builder.build());
                        }

                        @Override
                        public final void onVerifyError(String errorCode, String errorMessage) {
                            // A verification error is only tracked. The dialog and the loading
                            // view are not closed on this path, and the event is not posted.
                            CheckoutTracker.trackDdcClick("/payment.ddc.init.failed",
                                    k_2.c(
                                            "error", errorCode,
                                            "message", errorMessage)
                                    , engine);
                        }

                        @Override
                        public final void onRequestStart() {
                            CheckoutTracker.trackDdcClick("/payment.ddc.init", null, engine);
                        }

                        @Override
                        public final void onProgress(int progress, List loopDot) {
                            // Only even progress ticks update the dialog, and each update uses
                            // step progress/2. For example, progress 6 with two loop dots gives
                            // step 3 and dot index 3 % 2 = 1.
                            if (progress % 2 == 0) {
                                String dot = null;
                                if (loopDot != null && !loopDot.isEmpty()) {
                                    dot = (String) loopDot.get((progress / 2) % loopDot.size());
                                }

                                String[] progressJsons = DDC3ds2RequestProvider.INSTANCE.ddcProgressJsonFiles;
                                // Once the step reaches the number of progress animation files,
                                // the dialog is left unchanged. For example, with four files,
                                // progress 8 gives step 4, and nothing is shown.
                                if (progress / 2 < progressJsons.length) {
                                    String progressJson = (progress / 2) >= progressJsons.length
                                            ? progressJsons[progressJsons.length - 1]
                                            : progressJsons[progress / 2];
                                    // The text must be copied into a final local so that the
                                    // Runnable below can capture it.
                                    final String loadingText = dot;
                                    h.d(new Runnable() {
                                        @Override
                                        public final void run() {
                                            ProceedPaymentContract.this.showDialog(true, progressJson, loadingText);
                                        }
                                    });
                                }
                            }

                        }

                        // Nothing happens when the request ends; the dialog is closed only in
                        // onVerifyComplete or onResultError.
                        @Override
                        public final void onRequestEnd() {
                        }
                    });
        }

        @Override
        public void onResultError(MtopResponse mtopResponse, String errorCode) {
            // This path opened a dialog rather than the loading view, so the dialog is what has to
            // be closed here before the base error handling runs.
            h.d(new Runnable() {
                @Override
                public final void run() {
                    ProceedPaymentContract.this.dismissDialog();
                }
            });
            reportError(ProceedPaymentContract.this, actionType, errorCode, mtopResponse.getRetMsg());
            super.onResultError(mtopResponse, errorCode);
        }

        GeminiPayment3DSDDCListener(OrderTotalComponent component, String actionType) {
            super();
            orderTotalComponent = component;
            this.actionType = actionType;
        }
    }

    /**
     * Success listener for placeGeminiOrder. It posts the 80009 event with requestParam and
     * checkoutIds, adding a payment token for one action type, and then tracks the result and
     * sends the analytics order event.
     */
    class GeminiPaymentOrderListener extends TradeContractListener {
        private final OrderTotalComponent orderTotalComponent;
        private final String actionType;

        @Override
        public void onResultSuccess(JSONObject result) {
            dismissLoading();
            // This assumes the component has a submit section; unlike ProceedPaymentListener,
            // there is no null check here.
            String requestParam = orderTotalComponent.getSubmit().getRequestParam();
            HashMap<String, String> dataMap = new HashMap<>();
            Bundle bundle = new Bundle();
            bundle.putString("requestParam", requestParam);
            dataMap.put("requestParam", requestParam);

            if (result.containsKey("checkoutIds")) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(
                        "com.alvavia.android.trade.shipping.contract.ProceedPaymentContract"
                        , "###GeminiPaymentOrderListener success checkoutIds:" + (result.getJSONArray("checkoutIds")));
                // checkoutIds are added to the bundle and the tracking map only when the key holds
                // a real array; a present but null value is skipped.
                JSONArray jar = result.getJSONArray("checkoutIds");
                if (jar != null) {
                    bundle.putSerializable("checkoutIds", jar);
                    dataMap.put("checkoutIds", jar.toString());
                }
            }

            // Only the Klarna action adds the authorised payment token, taken from the component's
            // authInfo field, to the event bundle; tracking leaves it out.
            if (TextUtils.equals(actionType, "klarnaPlaceOrder")) {
                JSONObject authInfoObj = orderTotalComponent.getFields().getJSONObject("authInfo");
                if (authInfoObj != null) {
                    String paymentToken = authInfoObj.getString("authPaymentToken");
                    if (!TextUtils.isEmpty(paymentToken)) {
                        bundle.putSerializable("paymentToken", paymentToken);

                    }
                }
            }

            EventCenter center = engine.getEventCenter();
            Context context = engine.getContext();
            LazEvent.Builder builder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80009, context);
            builder.setBundle(bundle);
            center.postQueued(builder.build());

            // Tracking follows the event post here, so dataMap already contains checkoutIds when
            // trackingPoint keys are merged into it.
            reportSuccess(ProceedPaymentContract.this, actionType, dataMap, result);
            reportFirebaseOrder(result, orderTotalComponent);
        }

        GeminiPaymentOrderListener(OrderTotalComponent component, String actionType) {
            super();
            orderTotalComponent = component;
            this.actionType = actionType;
        }
        /**
         * After the base error handling and the failure tracking, the engine is marked active
         * again so that the checkout page can accept another attempt.
         */
        @Override
        public void onResultError(MtopResponse mtopResponse, String errorCode) {
            super.onResultError(mtopResponse, errorCode);
            reportError(ProceedPaymentContract.this, actionType, errorCode, mtopResponse.getRetMsg());
            engine.setActive(true);
        }
    }
    /**
     * Success listener for placeGooglePayOrder. It works like GeminiPaymentOrderListener, and it
     * also passes the server's extraInfo.externalToken in the event bundle when that token is not
     * empty.
     */
    class GooglePayOrderListener extends TradeContractListener {
        private final OrderTotalComponent orderTotalComponent;
        private final String actionType;

        @Override
        public void onResultSuccess(JSONObject result) {
            dismissLoading();
            String requestParam = orderTotalComponent.getSubmit().getRequestParam();
            HashMap<String, String> dataMap = new HashMap<>();
            Bundle bundle = new Bundle();

            // The token is read from the createOrder result, not from the component, and is
            // skipped when extraInfo or the token is missing.
            JSONObject extraInfo = result.getJSONObject("extraInfo");
            if (extraInfo != null) {
                String token = extraInfo.getString("externalToken");
                if (!TextUtils.isEmpty(token)) {
                    bundle.putString("externalToken", token);
                }
            }
            bundle.putString("requestParam", requestParam);
            dataMap.put("requestParam", requestParam);

            if (result.containsKey("checkoutIds")) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(
                        "com.alvavia.android.trade.shipping.contract.ProceedPaymentContract"
                        , "###GeminiPaymentOrderListener success checkoutIds:" + (result.getJSONArray("checkoutIds")));
                JSONArray jar = result.getJSONArray("checkoutIds");
                if (jar != null) {
                    bundle.putSerializable("checkoutIds", jar);
                    dataMap.put("checkoutIds", jar.toString());
                }
            }
            EventCenter center = engine.getEventCenter();
            Context context = engine.getContext();
            LazEvent.Builder builder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80009, context);
            builder.setBundle(bundle);
            center.postQueued(builder.build());
            reportSuccess(ProceedPaymentContract.this, actionType, dataMap, result);
            reportFirebaseOrder(result, orderTotalComponent);
        }

        GooglePayOrderListener(OrderTotalComponent component, String actionType) {
            super();
            orderTotalComponent = component;
            this.actionType = actionType;
        }

        @Override
        public void onResultError(MtopResponse mtopResponse, String errorCode) {
            // The response's ret code is tracked instead of the errorCode argument. Unlike most
            // other listeners, this one does not call engine.setActive(true) afterwards.
            reportError(ProceedPaymentContract.this, actionType, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            super.onResultError(mtopResponse, errorCode);
        }
    }


    /**
     * Success listener for placePaypalOrder. Its requestParams field holds the targetUrl given to
     * that method. It posts the 80009 event and tracks with an empty base map, and it sends no
     * analytics order event.
     */
    class PaypalPaymentNewListener extends TradeContractListener {
        private final OrderTotalComponent orderTotalComponent;
        private final String actionType;
        private final String requestParams;

        @Override
        public void onResultSuccess(JSONObject result) {
            dismissLoading();
            Bundle bundle = new Bundle();
            // checkoutIds is stored as whatever getJSONArray returns, which can be null when the
            // key exists without an array.
            if (result.containsKey("checkoutIds")) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(
                        "com.alvavia.android.trade.shipping.contract.ProceedPaymentContract"
                        , "###GeminiPaymentOrderListener success checkoutIds:" + (result.getJSONArray("checkoutIds")));
                bundle.putSerializable("checkoutIds", result.getJSONArray("checkoutIds"));
            }
            bundle.putString("requestParam", requestParams);
            EventCenter center = engine.getEventCenter();
            Context context = engine.getContext();
            LazEvent.Builder builder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80009, context);
            builder.setBundle(bundle);
            center.postQueued(builder.build());
            // Starting from an empty map means the tracked data carries only trackingPoint keys
            // plus the fields that trackCreateOrderResult adds.
            reportSuccess(ProceedPaymentContract.this, actionType, new HashMap<>(), result);
        }

        PaypalPaymentNewListener(OrderTotalComponent component, String actionType, String requestParams) {
            super();
            orderTotalComponent = component;
            this.actionType = actionType;
            this.requestParams = requestParams;
        }
        /**
         * Error handling matches GeminiPaymentOrderListener: base handling, failure tracking, and
         * then engine.setActive(true).
         */
        @Override
        public void onResultError(MtopResponse mtopResponse, String errorCode) {
            super.onResultError(mtopResponse, errorCode);
            reportError(ProceedPaymentContract.this, actionType, errorCode, mtopResponse.getRetMsg());
            engine.setActive(true);
        }
    }

    /**
     * Success listener for placePayLaterOrder. It behaves the same as PaypalPaymentNewListener,
     * with targetUrl carried as requestParams into the event bundle.
     */
    class PayLaterPaymentListener extends TradeContractListener {
        private final OrderTotalComponent orderTotalComponent;
        private final String actionType;
        private final String requestParams;

        @Override
        public void onResultSuccess(JSONObject result) {
            dismissLoading();
            Bundle bundle = new Bundle();
            if (result.containsKey("checkoutIds")) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(
                        "com.alvavia.android.trade.shipping.contract.ProceedPaymentContract"
                        , "###GeminiPaymentOrderListener success checkoutIds:" + (result.getJSONArray("checkoutIds")));
                bundle.putSerializable("checkoutIds", result.getJSONArray("checkoutIds"));
            }
            bundle.putString("requestParam", requestParams);
            EventCenter center = engine.getEventCenter();
            Context context = engine.getContext();
            LazEvent.Builder builder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80009, context);
            builder.setBundle(bundle);
            center.postQueued(builder.build());
            reportSuccess(ProceedPaymentContract.this, actionType, new HashMap<>(), result);
        }

        PayLaterPaymentListener(OrderTotalComponent component, String actionType, String requestParams) {
            super();
            orderTotalComponent = component;
            this.actionType = actionType;
            this.requestParams = requestParams;
        }
        @Override
        public void onResultError(MtopResponse mtopResponse, String errorCode) {
            super.onResultError(mtopResponse, errorCode);
            reportError(ProceedPaymentContract.this, actionType, errorCode, mtopResponse.getRetMsg());
            engine.setActive(true);
        }
    }

    /**
     * Success listener that does not post an event. It builds a bundle with requestParam,
     * checkoutIds, backUrl, isBound and actionType and then navigates straight to the cashier page
     * with Dragon.
     */
    class PaypalPaymentListener extends TradeContractListener {
        private final OrderTotalComponent orderTotalComponent;
        private final String actionType;

        @Override
        public void onResultSuccess(JSONObject result) {
            dismissLoading();
            String requestParam = orderTotalComponent.getSubmit().getRequestParam();
            // The tracking map and the bundle both start with requestParam; later steps add the
            // same keys to both.
            HashMap<String, String> dataMap = k_2.b("requestParam", requestParam);
            Bundle bundle = AddressBundles.create("requestParam", requestParam);

            if (result.containsKey("checkoutIds")) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(
                        "com.alvavia.android.trade.shipping.contract.ProceedPaymentContract"
                        , "###GeminiPaymentOrderListener success checkoutIds:" + (result.getJSONArray("checkoutIds")));
                bundle.putSerializable("checkoutIds", result.getJSONArray("checkoutIds"));
            }

            // backUrl is the wxvBackURL query parameter of nextUrl, and it is added only when that
            // parameter is present and not empty.
            if (result.containsKey("nextUrl")) {
                String nextUrl = result.getString("nextUrl");
                dataMap.put("nextUrl", nextUrl);
                Uri uri = Uri.parse(nextUrl);
                String backUrl = uri.getQueryParameter("wxvBackURL");
                if (!TextUtils.isEmpty(backUrl)) {
                    bundle.putString("backUrl", backUrl);
                    dataMap.put("backUrl", backUrl);
                }
            }
            // isBound defaults to false and changes only when requestParam parses and contains
            // chosenChannel.attributes.isBound.
            boolean isBound = false;
            JSONObject requestObject = JSON.parseObject(requestParam);
            if (requestObject != null) {
                JSONObject chosenChannelObj = requestObject.getJSONObject("chosenChannel");
                if (chosenChannelObj != null) {
                    JSONObject attributesObj = chosenChannelObj.getJSONObject("attributes");
                    if (attributesObj.containsKey("isBound")) {
                        isBound = "true".endsWith(attributesObj.getString("isBound"));
                    }
                }
            }
            // Tracked as the text "true" or "false".
            dataMap.put("isBound", isBound + "");
            reportSuccess(ProceedPaymentContract.this, actionType, dataMap, result);
            reportFirebaseOrder(result, orderTotalComponent);
            // Bundle values are added after tracking, and the navigation is the final step.
            bundle.putBoolean("isBound", isBound);
            bundle.putString("actionType", actionType);
            Dragon dragon = Dragon.fromUrl(engine.getContext(), "shopapp://native.m.shop.example/cashier-mini/paypal");
            dragon.putExtras(bundle);
            dragon.start();
        }

        PaypalPaymentListener(OrderTotalComponent component, String actionType) {
            super();
            orderTotalComponent = component;
            this.actionType = actionType;
        }
        @Override
        public void onResultError(MtopResponse mtopResponse, String errorCode) {
            super.onResultError(mtopResponse, errorCode);
            reportError(ProceedPaymentContract.this, actionType, errorCode, mtopResponse.getRetMsg());
            engine.setActive(true);
        }
    }

    /**
     * Listener for placeEmptyOrder. It tracks the result, opens nextUrl full screen when one is
     * returned, marks the calling activity's result for refresh, and then closes the checkout
     * page.
     */
    class ProceedPaymentListener extends TradeContractListener {
        private final OrderTotalComponent orderTotalComponent;
        private final String actionType;

        @Override
        public void onResultSuccess(JSONObject result) {
            dismissLoading();
            // A result without nextUrl still completes tracking and closes the page; only the
            // navigation step is skipped.
            String nextUrl = result.getString("nextUrl");
            HashMap<String, String> dataMap = k_2.b("nextUrl", nextUrl);
            if (orderTotalComponent != null && orderTotalComponent.getSubmit() != null) {
                dataMap.put("requestParam", orderTotalComponent.getSubmit().getRequestParam());
            }
            reportSuccess(ProceedPaymentContract.this, actionType, dataMap, result);
            reportFirebaseOrder(result, orderTotalComponent);
            if (!TextUtils.isEmpty(nextUrl)) {
                // The full-screen flag is added as the first query parameter, so a URL without a
                // query is left unchanged. For example, "pay?a=1" becomes
                // "pay?nativeFullScreen=true&a=1".
                if (nextUrl.contains("?")) {
                    nextUrl = nextUrl.substring(0, nextUrl.indexOf("?") + 1)
                            + "nativeFullScreen=true&" + nextUrl.substring(nextUrl.indexOf("?") + 1);
                }
                Bundle bundle = new Bundle();
                // The reason-collection popup, when present, is passed to the next page as a JSON
                // string.
                if (result.getJSONObject("reasonCollectionPopUp") != null) {
                    bundle.putString("reasonCollectionPopUp", result.getJSONObject("reasonCollectionPopUp").toJSONString());
                }
                engine.getRouter(TradeRouter.class).navigate(engine.getContext(), bundle, nextUrl);
            }
            // The context is cast to Activity. A context of another type throws, and the catch
            // skips the result update without stopping the page from closing.
            try {
                if (engine.getContext() != null) {
                    Activity activity = ((Activity) engine.getContext());
                    Intent intent = activity.getIntent();
                    intent.putExtra("REFRESH", true);
                    // RESULT_CANCELED is sent together with REFRESH=true, so the calling screen
                    // can reload even though checkout did not return OK.
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                }
            } catch (Exception ignored) {
            }

            // The page is closed last, after navigation has started and the activity result has
            // been set.
            if (engine.getTradePage() != null) {
                engine.getTradePage().close();
            }
        }

        ProceedPaymentListener(OrderTotalComponent component, String actionType) {
            super();
            orderTotalComponent = component;
            this.actionType = actionType;
        }
        @Override
        public void onResultError(MtopResponse mtopResponse, String errorCode) {
            // Error handling matches the other listeners and re-enables the engine for another
            // attempt.
            super.onResultError(mtopResponse, errorCode);
            reportError(ProceedPaymentContract.this, actionType, errorCode, mtopResponse.getRetMsg());
            engine.setActive(true);
        }
    }

    /**
     * Reports Firebase order creation event.
     * @param result The order creation result.
     * @param orderTotalComponent The order total component.
     */
    private void reportFirebaseOrder(JSONObject result, OrderTotalComponent orderTotalComponent) {
        // Sends the "create_order" analytics event. It returns quietly when the result, the
        // component or createOrderResultExtra is missing, and the outer catch keeps any failure
        // from reaching the order flow.
        if (result == null || orderTotalComponent == null) {
            return;
        }
        try {
            JSONObject extra = result.getJSONObject("createOrderResultExtra");
            if (extra == null) {
                return;
            }
            String actualAmount = extra.getString("actualAmount");
            String baseCurrency = extra.getString("baseCurrency");
            extra.getString("orderPriceInfo");
            String shippingAmount = extra.getString("shippingAmount");
            // Amounts default to 0.0. Both are parsed inside one try, so if actualAmount fails to
            // parse, shipping also stays 0.0, even when shippingAmount is valid.
            double value = 0.0d;
            double shipping = 0.0d;
            try {
                if (!TextUtils.isEmpty(actualAmount)) {
                    value = Double.valueOf(actualAmount);
                }
                if (!TextUtils.isEmpty(shippingAmount)) {
                    shipping = Double.valueOf(shippingAmount);
                }
            } catch (Exception ignored) {
            }

            // Build args JSON object for Firebase
            JSONObject args = new JSONObject();
            try {
                // args are filled only when orderIds is not empty; otherwise an empty object is
                // sent.
                JSONArray orderIdsJson = result.getJSONArray("orderIds");
                if (orderIdsJson != null && orderIdsJson.size() > 0) {
                    StringBuilder orderIdsSb = new StringBuilder();
                    // Non-empty ids are joined with underscores. For example, ["11","22"] gives
                    // "11_22".
                    for (int i = 0; i < orderIdsJson.size(); i++) {
                        String orderId = orderIdsJson.getString(i);
                        if (!TextUtils.isEmpty(orderId)) {
                            if (i != 0) orderIdsSb.append("_");
                            orderIdsSb.append(orderId);
                        }
                    }
                    String prodIdList = orderTotalComponent.getProdIds() != null ? orderTotalComponent.getProdIds() : "";
                    args.put("cd", "true");
                    // The raw actualAmount string is placed in args, while the parsed double goes
                    // into FirebaseFirstParams.
                    args.put("value", actualAmount);
                    args.put("order_id", orderIdsSb.toString());
                    args.put("item_id_list", prodIdList);
                }
            } catch (Exception ignored) {
            }

            FirebaseFirstParams params = new FirebaseFirstParams(baseCurrency, value);
            params.setShippingAmount(shipping);
            params.setArgs(args);
            // The item list may be null when buildProductItems rejects the component's ids; it is
            // passed on unchanged.
            ArrayList items = buildProductItems(orderTotalComponent);
            CpxUtHelper.getInstance().trackCpxEventWithParams("create_order", params, items);
        } catch (Exception ignored) {
            // Ignore exception to prevent impact on main flow
        }
    }


}
