/*
 * Dispatches taps on message cards by the action string in the first argument. Some actions wrap
 * the card's JSON in an Event and broadcast it to the MessageFlowRegistry listeners. Others open a
 * URL through Dragon, show a terms dialog or call CemSubscriptionNavigator, and two build a
 * request map that is handed to callback 1 of the network CallbackRegistry. Responses come back
 * through VoucherCollectCallback and RefundResponseCallback, which reuse this class's static toast
 * helpers. The handler holds at most one ToastDialog and replaces it on each show.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.choice.structure.CartSegmentFilter;
import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.TermsAndConditionsBean;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.TermsAndConditionsDialog;
import com.zalnotra.msg.ui.init.MessageFlowRegistry;
import com.zalnotra.msg.ui.util.CemSubscriptionNavigator;
import com.zalnotra.msg.ui.view.ToastDialog;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DxMsgTapEventHandler extends AbstractDxMsgEventHandler {
    /**
     * Last dialog created by showToastDialog, kept so the next call can dismiss it before showing
     * a new one; null until the first toast.
     */
    private ToastDialog toastDialog;
    private final CartSegmentFilter choiceHelper = new CartSegmentFilter();

    public DxMsgTapEventHandler() {
    }

    /**
     * Static entry point for the response callbacks. It shows result.get("retMsg") only when that
     * value is a non-empty String, sized by computeToastDuration; any other value shows nothing,
     * and exceptions while showing are caught here.
     */
    static void showRetMsgToast(DxMsgTapEventHandler dxMsgTapEventHandler, Context context, Map result) {
        Object retMsg = result.get("retMsg");
        if (retMsg instanceof String) {
            try {
                android.taobao.windvane.util.d_2.l(2, "DXIMCommonTapEventHandler", "retMsg -> " + retMsg);
                android.taobao.windvane.util.d_2.l(2, "DXIMCommonTapEventHandler", "retMsg length is " + ((String)retMsg).length());
                if (!TextUtils.isEmpty((String)retMsg)) {
                    // Example: a 100-character retMsg yields 3000 ms, narrowed to int for the
                    // dialog.
                    long duration = computeToastDuration(String.valueOf(retMsg));
                    dxMsgTapEventHandler.showToastDialog((int)duration, (String)retMsg, context);
                }
            } catch (Exception e) {
                android.taobao.windvane.util.d_2.l(4, "DXIMCommonTapEventHandler", "showToast retMsg Exception:" + e.getMessage());
            }

        }
    }

    /**
     * Dismisses and drops any dialog still held before creating a fresh one, so toasts from one
     * handler never stack; the new dialog is cancelable and closes on an outside touch. An
     * exception from creating or showing it is caught, leaving toastDialog as whatever was last
     * assigned.
     */
    final void showToastDialog(int duration, String msg, Context context) {
        try {
            if (this.toastDialog != null) {
                this.toastDialog.dismiss();
                this.toastDialog = null;
            }

            this.toastDialog = new ToastDialog(context);
            this.toastDialog.setCanceledOnTouchOutside(true);
            this.toastDialog.setCancelable(true);
            this.toastDialog.setMessage(msg);
            this.toastDialog.setDuration(duration);
            this.toastDialog.show();
        } catch (Exception e) {
            android.taobao.windvane.util.d_2.l(2, "DXIMCommonTapEventHandler", "show dialog toast exception : " + e.getMessage());
        }

    }

    /**
     * Returns milliseconds: 0 for a null or empty message, a flat 2000 for up to 70 characters,
     * and otherwise 1000 times the length divided by 35, rounded up.
     */
    static long computeToastDuration(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return 0L;
        } else {
            int length = msg.length();
            // At 70 characters the flat value equals the formula (two blocks of 35), so the first
            // step up to 3000 ms comes at 71 characters.
            if (length <= 70) {
                android.taobao.windvane.util.d_2.l(2, "DXIMCommonTapEventHandler", "toast duration is 2000");
                return 2000L;
            } else {
                // one second per started block of 35 characters
                int expX = length % 35;
                int expY = length / 35;
                // Examples: 71 characters gives 71/35 = 2 with remainder 1, bumped to 3 blocks, so
                // 3000 ms; 105 characters gives exactly 3 with remainder 0, also 3000 ms.
                if (expX > 0) {
                    ++expY;
                }

                long duration = (long)expY * 1000L;
                android.taobao.windvane.util.d_2.l(2, "DXIMCommonTapEventHandler", "toast duration is " + duration);
                return duration;
            }
        }
    }

    /**
     * Reads the action from args[0]; a missing or non-String action has no effect. Cases that use
     * args[1] do nothing unless it is a JSONObject. context must be non-null, because getContext()
     * is called before any check.
     */
    @Override
    public final void b(DXRuntimeContext context, DXEvent dxEvent, Object[] args) {
        int len = args.length;
        Context androidContext = context.getContext();
        if (len > 0 && args[0] instanceof String) {
            String action = (String)args[0];
            String expression;
            Iterator iter;
            Event event;
            ArrayList listeners;
            JSONObject jsonobject;
            switch (action) {
                // Broadcasts an Event of type 1 whose object is the full card JSON and whose arg0
                // is its reviewJumpUrl, or null if that key is absent.
                case "lazada_im_order_review":
                    if (len > 1 && args[1] instanceof JSONObject) {
                        jsonobject = (JSONObject)args[1];
                        event = new Event(1);
                        event.object = jsonobject;
                        event.arg0 = jsonobject.getString("reviewJumpUrl");
                        event.context = androidContext;
                        listeners = MessageFlowRegistry.getListeners();
                        if (!listeners.isEmpty()) {
                            iter = listeners.iterator();

                            while(iter.hasNext()) {
                                EventListener eventListener = (EventListener)iter.next();
                                eventListener.onEvent(event);
                            }
                        }
                    }
                    break;
                // Same broadcast shape, with Event type 102 and the card's orderId as arg0.
                case "lazada_im_order_detail":
                    if (len > 1 && args[1] instanceof JSONObject) {
                        jsonobject = (JSONObject)args[1];
                        event = new Event(102);
                        event.object = jsonobject;
                        event.arg0 = jsonobject.getString("orderId");
                        event.context = androidContext;
                        listeners = MessageFlowRegistry.getListeners();
                        if (!listeners.isEmpty()) {
                            iter = listeners.iterator();

                            while(iter.hasNext()) {
                                EventListener eventListener = (EventListener)iter.next();
                                eventListener.onEvent(event);
                            }
                        }
                    }
                    break;
                case "lazada_im_switch_cem_status":
                    // CemSubscriptionNavigator.navigate runs only when c_2.z() returns false; this
                    // case ignores any arguments.
                    if (!com.alibaba.analytics.core.device.c_2.z()) {
                        CemSubscriptionNavigator.navigate(context.getContext());
                    }
                    break;
                case "im_voucher_card_tc_tap":
                    if (len > 1 && args[1] instanceof JSONObject) {
                        // termsAndConditions is a JSON array string, and only its first element is
                        // shown. A missing, empty or unparsable value shows nothing, because the
                        // exception is swallowed.
                        String termsAndConditions = ((JSONObject)args[1]).getString("termsAndConditions");

                        try {
                            List<TermsAndConditionsBean> tcWrapper = JSON.parseArray(termsAndConditions, TermsAndConditionsBean.class);

                            if (tcWrapper != null && !tcWrapper.isEmpty()) {
                                TermsAndConditionsDialog.show(androidContext, tcWrapper.get(0));
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                case "im_voucher_card_tap":
                    if (len > 1 && args[1] instanceof JSONObject) {
                        jsonobject = (JSONObject)args[1];
                        // actionCode decides the path: in the buyer app a card with a code sends a
                        // collect request, while the seller app or a card without a code
                        // broadcasts an Event of type 101 carrying the card JSON.
                        expression = jsonobject.getString("actionCode");
                        if (!ConfigManager.getInstance().isSellerApp() && !TextUtils.isEmpty(expression)) {                    // 支持买家下券领取
                            String sellerId = jsonobject.getString("sellerMasterUserId");
                            VoucherCollectCallback callback = new VoucherCollectCallback(androidContext, jsonobject);
                            String apiName = com.taobao.message.kit.ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_quick_reply_action_api_key");
                            // Uses the API name configured under
                            // chatting_quick_reply_action_api_key, or the fixed buyer action API
                            // when that entry is empty; the version is always 1.0.
                            HashMap map = android.taobao.windvane.jsbridge.k_2.c("apiName", TextUtils.isEmpty(apiName) ? "mtop.global.im.app.buyer.action" : apiName, "apiVersion", "1.0");
                            Boolean enabled = Boolean.TRUE;
                            map.put("needEcode", enabled);
                            map.put("needSession", enabled);
                            map.put("needWua", enabled);
                            JSONObject requestData = new JSONObject();
                            try {
                                requestData.put("actionCode", expression);
                                requestData.put("targetAccountId", sellerId);
                                requestData.put("lang", android.taobao.windvane.jsbridge.api.c_2.h().a());
                                // This branch runs only after isSellerApp() returned false, so
                                // these ternaries normally give loginAccountType 1 and
                                // targetAccountType 2; they call isSellerApp() again rather than
                                // reuse the earlier result.
                                requestData.put("loginAccountType", ConfigManager.getInstance().isSellerApp() ? Integer.valueOf(2) : Integer.valueOf(1));
                                requestData.put("targetAccountType", ConfigManager.getInstance().isSellerApp() ? Integer.valueOf(1) : Integer.valueOf(2));
                            } catch (Exception e) {
                            }
                            map.put("requestData", requestData.toJSONString());
                            // The callback registered under key 1 receives the request map;
                            // VoucherCollectCallback later reports the outcome on the UI thread
                            // and may broadcast voucher_collect_success for the card's messageId.
                            com.taobao.message.kit.network.CallbackRegistry.getInstance().getCallback(1).notifyListener(map, callback);
                        } else {
                            event = new Event(101);
                            event.object = jsonobject;
                            event.context = androidContext;
                            listeners = MessageFlowRegistry.getListeners();
                            if (!listeners.isEmpty()) {
                                iter = listeners.iterator();

                                while(iter.hasNext()) {
                                    EventListener eventListener = (EventListener)iter.next();
                                    eventListener.onEvent(event);
                                }
                            }
                        }
                    }
                    break;
                case "im_refund_guide_card_tap":
                    if (len > 1 && args[1] instanceof JSONObject) {
                        jsonobject = (JSONObject)args[1];
                        android.taobao.windvane.util.d_2.l(2, "DXIMCommonTapEventHandler", "the global refund guide card data is " + jsonobject.toJSONString());
                        // An empty refundDetailUrl returns from b at once. Otherwise the URL opens
                        // only when the context is an Activity that is neither finishing nor
                        // destroyed, so a non-Activity context never navigates.
                        expression = jsonobject.getString("refundDetailUrl");
                        if (TextUtils.isEmpty(expression)) {
                            return;
                        }

                        if (androidContext instanceof Activity && !((Activity)androidContext).isFinishing() && !((Activity)androidContext).isDestroyed()) {
                            Dragon.navigation(androidContext, expression).start();
                        }
                    }
                    break;
                case "im_refund_guide_card_button_tap":
                    if (len > 1 && args[1] instanceof JSONObject) {
                        jsonobject = (JSONObject)args[1];
                        android.taobao.windvane.util.d_2.l(2, "DXIMCommonTapEventHandler", "the refund guide card button click data is " + jsonobject.toJSONString());
                        String status = jsonobject.getString("expiredStatus");
                        // Only an expiredStatus of exactly "0" goes on; null or any other value
                        // returns without a request.
                        if (!TextUtils.equals(status, "0")) {
                            return;
                        }

                        // Taps in the seller app do nothing more. For buyers the click hit is sent
                        // first, so it is recorded even when the request is skipped below.
                        if (!ConfigManager.getInstance().isSellerApp()) {
                            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("single_chat", 2101, "/single_chat.sku_refundoffer_confirm_click", (String)null, (String)null, (Map)null);
                            builder.setProperty("spm", "w-es_a2a4p.single_chat.refundoffer_confirm");
                            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                            String expireTimestamp = jsonobject.getString("expireTimestamp");
                            String orderId = jsonobject.getString("orderId");
                            String orderItemId = jsonobject.getString("orderItemId");
                            String refundAmount = jsonobject.getString("currentRefundAmount");
                            String messageId = jsonobject.getString("messageId");
                            RefundResponseCallback callback = new RefundResponseCallback(this, androidContext, jsonobject);
                            String apiName = com.taobao.message.kit.ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("im_refund_submit_api_key");
                            // There is no fallback name for im_refund_submit_api_key, so without
                            // it the case ends here and no request is sent.
                            if (TextUtils.isEmpty(apiName)) {
                                break;
                            }
                            HashMap map = android.taobao.windvane.jsbridge.k_2.c("apiName", apiName, "apiVersion", "1.0");
                            Boolean enabled = Boolean.TRUE;
                            map.put("needEcode", enabled);
                            map.put("needSession", enabled);
                            map.put("needWua", enabled);
                            // Each value is read from the card JSON with getString;
                            // RefundResponseCallback later rereads messageId from that same card
                            // JSON, not from this request.
                            JSONObject requestData = new JSONObject();
                            requestData.put("orderId", orderId);
                            requestData.put("orderItemId", orderItemId);
                            requestData.put("refundAmount", refundAmount);
                            requestData.put("expireTimestamp", expireTimestamp);
                            requestData.put("messageId", messageId);
                            map.put("requestData", requestData.toJSONString());
                            // RefundResponseCallback holds this handler, so its error toasts
                            // replace this handler's current dialog.
                            com.taobao.message.kit.network.CallbackRegistry.getInstance().getCallback(1).notifyListener(map, callback);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Static bridge used by RefundResponseCallback; the handler argument is unused, and the result
     * equals computeToastDuration(msg).
     */
    static long toastDurationOf(DxMsgTapEventHandler handler, String msg) {
        return computeToastDuration(msg);
    }

    /**
     * Static bridge that lets RefundResponseCallback show a toast through a given handler,
     * replacing that handler's current dialog.
     */
    static void showToastOn(DxMsgTapEventHandler handler, Context context, String msg, int duration) {
        handler.showToastDialog(duration, msg, context);
    }
}
