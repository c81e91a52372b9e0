/*
 * Turns page track events into calls on PaymentTrackUtils. An event needs a non-empty page name,
 * and its index picks the event name and the call. Exposures 25001, 25003, 25005, 25006 and 25008
 * go through trackPaymentEvent. Clicks 25002, 25004 and 25007 go through sendTrackEvent, which
 * also receives the spm. Every recorded event carries an spm built from the page name. Extra
 * params come from the event's own map or from the dataTrackerMap in the component's fields. Only
 * a null event is reported as ignored.
 */
package com.alvavia.android.payment.payment.track;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.track.PaymentTrackUtils;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.utils.SafeJsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 支付页面埋点订阅者.
 */
public final class PaymentPageTrackSubscriber extends TrackSubscriber {

    @Override
    protected final EventResult handle(TrackEvent trackEvent) {
        // A null event is the only case that returns IGNORED.
        if (trackEvent == null) {
            return EventResult.IGNORED;
        }

        String pageName = trackEvent.getPageName();
        // An empty page name consumes the event without recording anything.
        if (TextUtils.isEmpty(pageName)) {
            return EventResult.HANDLED;
        }

        int index = trackEvent.getIndex();
        Map<String, String> map = trackEvent.getParams();
        Component component = trackEvent.getComponent();
        switch (index) {
            // 页面曝光
            case 25001: {
                // 事件名为：/payment.paymentpage.exposure
                // 参数为：spm
                String spm = PaymentTrackUtils.buildPageKey(pageName);
                // The event name here is fixed and does not depend on the page name.
                HashMap<String, String> params = new HashMap<>();
                params.put("spm", spm);
                PaymentTrackUtils.trackPaymentEvent(pageName, "/payment.paymentpage.exposure", params);
                return EventResult.HANDLED;
            }

            // 提交点击
            case 25002: {
                // 事件名：/payment.{pagename}.submit
                // 参数：spm&dataTrackerMap
                String spm = PaymentTrackUtils.buildPageKey(pageName);
                HashMap<String, String> params = k_2.b("spm", spm);
                // Tracker keys are added after spm, so a "spm" key in the tracker map replaces the
                // built one. A null component sends spm alone.
                if (component != null) {
                    JSONObject dataTracker = SafeJsonUtil.getValue(component.getFields(), JSONObject.class, "dataTrackerMap");
                    if (dataTracker != null) {
                        Set<String> keys = dataTracker.keySet();
                        for (String key : keys) {
                            params.put(key, String.valueOf(dataTracker.get(key)));
                        }
                    }
                }

                // For the page name "payment_page", the event name becomes
                // "/payment.payment_page.submit".
                PaymentTrackUtils.sendTrackEvent(pageName, String.format("/payment.%s.submit", pageName), spm, params);
                return EventResult.HANDLED;
            }

            // 信息表单曝光
            case 25003: {
                // 事件名为：/payment.paymentpage.info_form
                // 参数为：channel_code&spm
                String channelCode = null;
                // With no params map, channel_code is still sent, with a null value.
                if (map != null) {
                    channelCode = map.get("channel_code");
                }
                String spm = PaymentTrackUtils.buildPageKey(pageName);
                HashMap param = k_2.c("channel_code", channelCode, "spm", spm);
                PaymentTrackUtils.trackPaymentEvent(pageName, "/payment.paymentpage.info_form", param);
                return EventResult.HANDLED;
            }

            // 信息提交点击
            case 25004: {
                // 事件名为：/payment.paymentpage.info_submit
                // 参数为：spm
                String spm = PaymentTrackUtils.buildPageKey(pageName);
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("spm", spm);
                PaymentTrackUtils.sendTrackEvent(pageName, "/payment.paymentpage.info_submit", spm, params1);
                return EventResult.HANDLED;
            }

            // 提示信息曝光
            case 25005: {
                // 事件名为：/payment.paymentpage.info_tips
                // 参数为：channel_code&type&spm
                String channelCode = null;
                String type = null;
                if (map != null) {
                    channelCode =  map.get("channel_code");
                    type = map.get("type");
                }
                String spm = PaymentTrackUtils.buildPageKey(pageName);
                // Here spm is put after the two event params rather than with them.
                HashMap<String, String> params1 = k_2.c("channel_code", channelCode, "type", type);
                params1.put("spm", spm);
                PaymentTrackUtils.trackPaymentEvent(pageName, "/payment.paymentpage.info_tips", params1);
                return EventResult.HANDLED;
            }

            // 支付方式曝光
            case 25006: {
                // 事件名：/payment.payment_page.payment_method_exp
                // 参数：spm&事件参数
                String spm = PaymentTrackUtils.buildPageKey(pageName);
                HashMap<String, String> params1 = k_2.b("spm", spm);
                if (map != null) {
                    // Event params are applied after spm, so a "spm" key in the map wins. For rows
                    // sent by PortalItemViewHolder, these params are the item's dataTrackerMap.
                    params1.putAll(map);
                }
                PaymentTrackUtils.trackPaymentEvent(pageName, "/payment.payment_page.payment_method_exp", params1);
                return EventResult.HANDLED;
            }

            // 选择支付方式
            case 25007: {
                // 事件名为：/payment.payment_page.select_method
                // 参数为：spm&事件参数
                String spm = PaymentTrackUtils.buildPageKey(pageName);
                HashMap<String, String> params1 = k_2.b("spm", spm);
                // As in 25006, a "spm" key in the event params overrides the built spm.
                if (map != null) {
                    params1.putAll(map);
                }
                PaymentTrackUtils.sendTrackEvent(pageName, "/payment.payment_page.select_method", spm, params1);
                return EventResult.HANDLED;
            }

            // 下单曝光
            case 25008: {
                // 参数为：spm&dataTrackerMap
                String spm = PaymentTrackUtils.buildPageKey(pageName);
                HashMap<String, String> params1 = k_2.b("spm", spm);
                // With the page name "payment_page", the event name below becomes
                // "/payment.payment_page.placeorder.exposure".
                if (component != null) {
                    JSONObject dataTracker = SafeJsonUtil.getValue(component.getFields(), JSONObject.class, "dataTrackerMap");
                    if (dataTracker != null) {
                        Set<String> keys = dataTracker.keySet();
                        for (String key : keys) {
                            params1.put(key, String.valueOf(dataTracker.get(key)));
                        }
                    }
                }
                // 事件名为：/payment.{pagename}.placeorder.exposure
                PaymentTrackUtils.trackPaymentEvent(pageName, String.format("/payment.%s.placeorder.exposure", pageName), params1);
                return EventResult.HANDLED;
            }

            // Unknown indexes are still reported as handled, but nothing is recorded.
            default:
                return EventResult.HANDLED;
        }
    }
}
