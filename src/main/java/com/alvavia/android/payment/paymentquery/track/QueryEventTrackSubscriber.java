/*
 * Turns tracking events from the payment query flow into analytics calls through
 * PaymentTrackUtils. handle checks the event and its page name, then switches on the event index.
 * Place-order exposure and submit events carry the component's dataTrackerMap, result error and
 * redirect events read fields from the event params, and prompt events record event type and
 * channel code under a page-level prompt spm. Every non-null event is reported as HANDLED,
 * including unknown indices and events without a page name, so only a null event returns IGNORED.
 */
package com.alvavia.android.payment.paymentquery.track;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.track.PaymentTrackUtils;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.utils.SafeJsonUtil;

import java.util.Map;
import java.util.Set;

public final class QueryEventTrackSubscriber extends TrackSubscriber {
    @Override
    protected EventResult handle(TrackEvent event) {
        if (event == null) {
            return EventResult.IGNORED;
        }
        // An empty or null page name ends handling before any tracking, yet the method still
        // returns HANDLED.
        String currentPage = event.getPageName();
        if (TextUtils.isEmpty(currentPage)) {
            return EventResult.HANDLED;
        }
        final int index = event.getIndex();
        final Map<String, String> params = event.getParams();
        final Component component = event.getComponent();
        Map<String, String> paramsCopy = null;
        String pageSpm;
        // pageSpm has no initial value, so each case that uses it must assign it first.
        switch (index) {
            case 25008:
                pageSpm = PaymentTrackUtils.buildPageKey(currentPage);
                paramsCopy = k_2.b("spm", pageSpm);
                // copy the component's dataTrackerMap entries into the tracking params
                if (component != null) {
                    JSONObject fields = component.getFields();
                    // getValue reads fields.dataTrackerMap as a JSONObject. When the key is
                    // missing, or the component is null, nothing is copied and paramsCopy is sent
                    // as it was returned on the line above.
                    JSONObject jsonObject = SafeJsonUtil.getValue(fields, JSONObject.class, new String[]{"dataTrackerMap"});
                    if (jsonObject != null) {
                        Set<String> jsonObjectKeys = jsonObject.keySet();
                        for (String jsonObjectKey : jsonObjectKeys) {
                            // Each value is turned into text with String.valueOf, so a number 3
                            // becomes "3" and a JSON null becomes "null". A dataTrackerMap key
                            // that matches a key already in paramsCopy replaces its value.
                            paramsCopy.put(jsonObjectKey, String.valueOf(jsonObject.get(jsonObjectKey)));
                        }
                    }
                }
                // The event path embeds the page name: for example, the page payment_query gives
                // /payment.payment_query.placeorder.exposure.
                PaymentTrackUtils.trackPaymentEvent(currentPage, String.format("/payment.%s.placeorder.exposure", currentPage), paramsCopy);
                break;
            // Builds its parameters the same way as 25008, but sends them through sendTrackEvent
            // under the submit path, with the page spm also passed as its own argument.
            case 25002:
                pageSpm = PaymentTrackUtils.buildPageKey(currentPage);
                paramsCopy = k_2.b("spm", pageSpm);
                if (component != null) {
                    JSONObject fields = component.getFields();
                    JSONObject jsonObject = SafeJsonUtil.getValue(fields, JSONObject.class, new String[]{"dataTrackerMap"});
                    if (jsonObject != null) {
                        Set<String> jsonObjectKeys = jsonObject.keySet();
                        for (String jsonObjectKey : jsonObjectKeys) {
                            paramsCopy.put(jsonObjectKey, String.valueOf(jsonObject.get(jsonObjectKey)));
                        }
                    }
                }
                PaymentTrackUtils.sendTrackEvent(currentPage, String.format("/payment.%s.submit", currentPage), pageSpm, paramsCopy);
                break;
            case 26006:
                String error_type = null;
                String error_code = null;
                String channel_code = null;
                // Missing params leave the three values null, and they are still put into the map.
                if (params != null) {
                    error_code = params.get("error_code");
                    channel_code = params.get("channel_code");
                    error_type = params.get("error_type");
                }
                // Unlike the page-based cases, the spm comes from the fixed payment_result page
                // key, while the page argument stays currentPage.
                pageSpm = PaymentTrackUtils.buildPageKey("payment_result");
                Map<String, String> errorValue = k_2.c("error_code", error_code, "channel_code", channel_code);
                errorValue.put("error_type", error_type);
                errorValue.put("spm", pageSpm);
                PaymentTrackUtils.trackPaymentEvent(currentPage, "/payment.result.error_message", errorValue);
                break;
            case 26007:
                String jumpUrl = null;
                String jumpType = null;
                String needRedirect = null;
                String loopQuery = null;
                String counter = null;
                if (params != null) {
                    jumpUrl = params.get("jumpUrl");
                    jumpType = params.get("jumpType");
                    needRedirect = params.get("needRedirect");
                    loopQuery = params.get("loopQuery");
                    counter = params.get("loopQuery");
                }
                // Two events are sent from the same five values. One goes under the payment_result
                // page key through trackPaymentEvent, and the other goes on a fixed redirect path
                // through sendTrackEvent with extra os_type and device fields.
                pageSpm = PaymentTrackUtils.buildPageKey("payment_result");
                Map<String, String> exceptionValue = k_2.c("jumpUrl", jumpUrl, "jumpType", jumpType);
                exceptionValue.put("needRedirect", needRedirect);
                exceptionValue.put("loopQuery", loopQuery);
                exceptionValue.put("counter", counter);
                exceptionValue.put("spm", pageSpm);
                PaymentTrackUtils.trackPaymentEvent(currentPage, "/payment.result.redirect", exceptionValue);

                pageSpm = PaymentTrackUtils.joinKeyParts("payment_query", "redirect");
                Map<String, String> redirectValue = k_2.c("jumpUrl", jumpUrl, "jumpType", jumpType);
                redirectValue.put("needRedirect", needRedirect);
                redirectValue.put("loopQuery", loopQuery);
                redirectValue.put("counter", counter);
                redirectValue.put("spm", pageSpm);
                redirectValue.put("os_type", "android");
                redirectValue.put("device", "native");
                PaymentTrackUtils.sendTrackEvent(currentPage, "/arise_trade.payment_query.redirect", "a2a4p.payment_query.redirect", redirectValue);
                break;
            case 26008:
                // The params map is forwarded unchanged and also supplies the spm argument.
                PaymentTrackUtils.sendTrackEvent(currentPage, "/payment.result.try_again_click", params.get("spm"), params);
                break;
            case 26009:
                PaymentTrackUtils.sendTrackEvent(currentPage, "/payment.result.check_my_order_click", params.get("spm"), params);
                break;
            // eventType and channelCode are declared in this case and share the switch block's
            // scope, so cases 26002, 26004, 26005 and 26001 only reassign them. Moving or deleting
            // this case would stop those later cases from compiling.
            case 26003:
                String eventType = params != null ? params.get("event_type") : null;
                String channelCode = params != null ? params.get("channel_code") : null;
                // Prompt events use the page name joined with prompt as their spm, both inside the
                // map and as the spm argument.
                pageSpm = PaymentTrackUtils.joinKeyParts(currentPage, "prompt");
                paramsCopy = k_2.c("event_type", eventType, "channel_code", channelCode);
                paramsCopy.put("spm", pageSpm);
                PaymentTrackUtils.sendTrackEvent(currentPage, "/payment.prompt.submit", pageSpm, paramsCopy);
                break;
            case 26002:
                eventType = params != null ? params.get("event_type") : null;
                channelCode = params != null ? params.get("channel_code") : null;
                pageSpm = PaymentTrackUtils.joinKeyParts(currentPage, "prompt");
                paramsCopy = k_2.c("event_type", eventType, "channel_code", channelCode);
                paramsCopy.put("spm", pageSpm);
                PaymentTrackUtils.sendTrackEvent(currentPage, "/payment.prompt.close", pageSpm, paramsCopy);
                break;
            case 26004:
                eventType = params != null ? params.get("event_type") : null;
                channelCode = params != null ? params.get("channel_code") : null;
                pageSpm = PaymentTrackUtils.joinKeyParts(currentPage, "prompt");
                paramsCopy = k_2.c("event_type", eventType, "channel_code", channelCode);
                paramsCopy.put("spm", pageSpm);
                PaymentTrackUtils.sendTrackEvent(currentPage, "/payment.prompt.otpresend", pageSpm, paramsCopy);
                break;
            case 26005:
                eventType = params != null ? params.get("event_type") : null;
                channelCode = params != null ? params.get("channel_code") : null;
                // success is put into the map even when it is absent, so the map can hold a null
                // value under that key.
                String success = params != null ? params.get("success") : null;
                pageSpm = PaymentTrackUtils.joinKeyParts(currentPage, "prompt");
                paramsCopy = k_2.c("event_type", eventType, "channel_code", channelCode);
                paramsCopy.put("spm", pageSpm);
                paramsCopy.put("success", success);
                PaymentTrackUtils.sendTrackEvent(currentPage, "/payment.prompt.token", pageSpm, paramsCopy);
                break;
            case 26001:
                eventType = params != null ? params.get("event_type") : null;
                channelCode = params != null ? params.get("channel_code") : null;
                String type = params != null ? params.get("type") : null;
                String status = params != null ? params.get("status") : null;
                pageSpm = PaymentTrackUtils.joinKeyParts(currentPage, "prompt");
                paramsCopy = k_2.c("event_type", eventType, "channel_code", channelCode);
                paramsCopy.put("spm", pageSpm);
                // type and status are added only when non-empty, so, unlike success in case 26005,
                // they never appear as null or empty entries.
                if (!TextUtils.isEmpty(type))paramsCopy.put("type", type);
                if (!TextUtils.isEmpty(status))paramsCopy.put("status", status);
                // This is the only prompt event sent through trackPaymentEvent, which takes no
                // separate spm argument.
                PaymentTrackUtils.trackPaymentEvent(currentPage, "/payment.prompt.basicfunc", paramsCopy);
                break;
            // Unknown indices send nothing but still count as handled.
            default:
                break;
        }
        return EventResult.HANDLED;
    }
}
