/*
 * Turns user-track events from the order list into analytics calls. handle passes each non-null
 * event to trackEvent, which switches on the event index (95001 to 95027) and calls
 * OrderTrackHelper. An exposure event is sent for views and a page event, with an optional spm,
 * for clicks. Most cases copy the event's "tab" param into both "tab" and "scenario" only when it
 * is non-empty. The return-and-exchange cases (95017 to 95019) instead send orderId, step and a
 * colour marker. Static helpers track the received-dialog confirm and the search box, and
 * postModulesRendered hands module counting to a pool thread.
 */
package com.zalnotra.android.order_manager.orderlist.track;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.utils.AnalyticsSender;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListEventTracker extends TrackSubscriber {
    /**
     * Sends the confirm-click page event with the fixed order_received_dialog_confirm_click key.
     * The spm is derived from "a2a4p.", the page name and "..", and the properties are built from
     * the scene and result values.
     */
    public static void trackReceivedDialogConfirm(String pageName, String result) {
        HashMap<String, String> properties = k_2.c("scene", pageName, "result", result);
        OrderTrackHelper.sendPageEvent(pageName, "/lazada_order_mgt.order_list_detail.order_received_dialog_confirm_click", OrderTrackHelper.join(android.taobao.windvane.embed.a_2.a("a2a4p.", pageName), ".."), properties);
    }

    /**
     * params must be non-null, because getString on a null object throws before anything is sent.
     * The whole params object is also serialized into the "params" property.
     */
    public static void trackSearchPage(JSONObject params) {
        String page = params.getString("page");
        String scene = params.getString("src");
        Map<String, String> properties = k_2.c("page", page, "scene", scene);
        properties.put("params", JSON.toJSONString(params));

        // Example: page "order_list" and src "list" send the control event as "page_order_list"
        // with spm "a2a4p.order_list.searchbox.0" and name "/search-component.list.searchbox".
        AnalyticsSender.trackControlEvent("page_" + page, buildSearchSpm(page), "/search-component." + scene + ".searchbox", properties);

        // 下一页的 spm-url
        String key = "spm-url";
        Map<String, String> utProps= new HashMap<String, String>();
        utProps.put(key, buildSearchSpm(page));
        // The same search spm is handed to the default tracker as the next page's spm-url, so it
        // must run after the control event has been built from the same page value.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(utProps);

    }

    /**
     * Joins the four parts with dots, adding a dot only before non-first parts, so there is no
     * leading dot. A null page appears as the text "null", because StringBuilder appends a null
     * String that way.
     */
    private static String buildSearchSpm(String page) {
        List<String> spm = new ArrayList<String>();
        spm.add("a2a4p");
        spm.add(page);
        spm.add("searchbox");
        spm.add(""+0);

        StringBuilder spmBuilder = new StringBuilder();
        for (String string : spm) {
            if (spmBuilder.length() > 0) {
                spmBuilder.append(".");
            }
            spmBuilder.append(string);
        }
        return spmBuilder.toString();
    }

    protected void trackEvent(TrackEvent event) {
        String pageName = event.getPageName();
        // Events without a page name send nothing. Every key below embeds or is scoped by
        // pageName.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        int eventId = event.getIndex();
        Map<String, String> params = event.getParams();
        switch (eventId) {
            // Continue-shopping exposure. propMaps stays empty when "tab" is missing or empty, and
            // the same rule holds for every case that reads "tab".
            case 95001: {
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                String exposureKey= "/order_mgt." + pageName + ".continue_shopping_exposure";
                // The search result page gets its own key. Example: "order_search_result" sends
                // "/order_mgt.order_search_result.empty_search_result_exposure", while
                // "order_list" sends "/order_mgt.order_list.continue_shopping_exposure".
                String searchPageExposureKey = "order_search_result".equals(pageName) ?
                    "/order_mgt." + pageName + ".empty_search_result_exposure"
                    : exposureKey;

                OrderTrackHelper.sendExposureEvent(pageName, searchPageExposureKey, propMaps);
                break;
            }
            case 95002: {
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                String exposureKey= "/order_mgt." + pageName + ".continue_shopping_button_click";
                // The click spm ends in the segments "empty_list" and "1" after the page-derived
                // prefix.
                String spm = OrderTrackHelper.join(android.taobao.windvane.embed.a_2.a("a2a4p.", pageName), "empty_list", "1");
                OrderTrackHelper.sendPageEvent(pageName, exposureKey, spm, propMaps);
                break;
            }
            case 95008: {
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                // Unlike most cases, this key is fixed and does not include pageName.
                OrderTrackHelper.sendExposureEvent(pageName, "/lazada_order_mgt.order_list.viewcode_exposure", propMaps);
                break;
            }
            case 95009: {
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                OrderTrackHelper.sendExposureEvent(pageName, "/lazada_order_mgt." + pageName + ".change_address_exposure", propMaps);
                break;
            }
            case 95016: {
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                // A null spm is passed for this click, as in 95014, 95012, 95011 and 95027.
                OrderTrackHelper.sendPageEvent(pageName, "/lazada_order_mgt." + pageName + ".change_address_click", null, propMaps);
                break;
            }

            case 95014: {
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                OrderTrackHelper.sendPageEvent(pageName, "/order_mgt." + pageName + ".review_button_click", null, propMaps);
                break;
            }

            case 95015: {
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                // Example: pageName "order_list" gives spm "a2a4p.order_list.pay_now.1".
                String spm = "a2a4p." + pageName + ".pay_now.1";
                OrderTrackHelper.sendPageEvent(pageName, "/order_mgt." + pageName + ".pay_now_button_click", spm, propMaps);
                break;
            }

            case 95010: {
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                // The trailing ".." leaves the last two spm segments empty. Example:
                // "a2a4p.order_list..".
                String spm = "a2a4p." + pageName + "..";
                OrderTrackHelper.sendPageEvent(pageName, "/order_mgt." + pageName + ".more_operations_button_click", spm, propMaps);
                break;
            }
            case 95012: {
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                OrderTrackHelper.sendPageEvent(pageName, "/lazada_order_mgt.order_list.view_code_click", null, propMaps);
                break;
            }
            case 95011: {

                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                OrderTrackHelper.sendPageEvent(pageName, "/order_mgt." + pageName + ".buy_again_button_click", null, propMaps);
                break;
            }
            case 95006: {
                String prefix = "/order_mgt.";
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                // Buy-again exposure. Its key has the "/order_mgt." prefix with no "lazada_", like
                // the review exposure in 95007.
                OrderTrackHelper.sendExposureEvent(pageName, prefix + pageName + ".buy_again_button_exposure", propMaps);
                break;
            }
            case 95007: {
                String prefix = "/order_mgt.";
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                OrderTrackHelper.sendExposureEvent(pageName, prefix + pageName + ".review_button_exposure", propMaps);
                break;
            }
            // Reverse-item click. The key and spm depend on whether "from" is present, and "tab"
            // is copied as in other cases.
            case 95017: {
                String step = null;
                String orderId = null;
                String from = null;
                if (null != params) {
                    step = params.get("step");
                    orderId = params.get("orderId");
                    from = params.get("from");
                }
                Map<String, String> properties = new HashMap();
                if (!TextUtils.isEmpty(orderId)) {
                    properties.put("orderId", orderId);
                }
                if (!TextUtils.isEmpty(step)) {
                    properties.put("step", step);
                }
                // color is always set. When step is missing, string concatenation gives
                // "null_highlight".
                properties.put("color", step + "_highlight");

                String spmPrefix = "a2a4p." + pageName;
                String spmKey = android.taobao.windvane.embed.a_2.a(spmPrefix, ".reverse_item.1");
                String utKeyPrefix = android.taobao.windvane.embed.a_2.a("/order_mgt.", pageName);
                StringBuilder track = com.ali.ha.fulltrace.a_2.a(utKeyPrefix)
                    .append(".reverse_item_mobile");
                String tab = null;
                if (null != params) {
                    tab = params.get("tab");
                }
                // tab/scenario 埋点
                if (!TextUtils.isEmpty(tab)) {
                    properties.put("tab", tab);
                    properties.put("scenario", tab);
                }
                // Defaults to the reverse_item spm and the reverse_item_mobile key, which are used
                // when "from" is non-empty.
                String pageUtSpm = spmKey;
                String pageUTKey = track.toString();
                // With no "from", both values switch to the operation variant. Example:
                // "order_list" gives spm "a2a4p.order_list.reverse_op.1" and key
                // "/order_mgt.order_list.reverse_order_operation".
                if (TextUtils.isEmpty(from)) {
                    pageUtSpm = android.taobao.windvane.embed.a_2.a(spmPrefix, ".reverse_op.1");
                    track = com.ali.ha.fulltrace.a_2.a(utKeyPrefix)
                        .append(".reverse_order_operation");
                    pageUTKey = track.toString();
                }
                OrderTrackHelper.sendPageEvent(pageName,pageUTKey, pageUtSpm, properties);
                break;
            }
            case 95018: {
                String step = null;
                String orderId = null;
                if (null != params) {
                    step = params.get("step");
                    orderId = params.get("orderId");
                }
                Map<String, String> properties = new HashMap();
                if (!TextUtils.isEmpty(orderId)) {
                    properties.put("orderId", orderId);
                }
                if (!TextUtils.isEmpty(step)) {
                    properties.put("step", step);
                }
                // Same null rule as 95017: a missing step gives "null_is_grey". This case sends no
                // tab or scenario.
                properties.put("color", step + "_is_grey");
                String spm = "a2a4p." + pageName + ".reverse_item.1";
                OrderTrackHelper.sendPageEvent(pageName, "/order_mgt." + pageName + ".reverse_item_mobile", spm, properties);
                break;
            }
            case 95019: {
                String step = null;
                String orderId = null;
                if (null != params) {
                    step = params.get("step");
                    orderId = params.get("orderId");
                }
                Map<String, String> properties = new HashMap();
                if (!TextUtils.isEmpty(orderId)) {
                    properties.put("orderId", orderId);
                }
                if (!TextUtils.isEmpty(step)) {
                    properties.put("step", step);
                }
                // Common reverse item. It sends only orderId and step when present, with no colour
                // or tab.
                String spm = "a2a4p." + pageName + ".reverse_common.1";
                OrderTrackHelper.sendPageEvent(pageName, "/order_mgt." + pageName + ".reverse_common_item_mobile", spm, properties);
                break;
            }
            case 95020: {
                // Two events are sent in order: the received-button click, with scenario from
                // pageName, then the dialog exposure with null properties.
                Map<String, String> properties = k_2.b("scenario", pageName);
                OrderTrackHelper.sendPageEvent(pageName, "/lazada_order_mgt.order_list_detail.order_received_btn_click", OrderTrackHelper.join(android.taobao.windvane.embed.a_2.a("a2a4p.", pageName), ".."), properties);
                OrderTrackHelper.sendExposureEvent(pageName, "/lazada_order_mgt.order_list_detail.order_received_dialog_exposure", null);
                break;
            }
            case 95021: {
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                OrderTrackHelper.sendExposureEvent(pageName, "/lazada_order_mgt.order_list_detail.order_received_button_exposure", propMaps);
                break;
            }
            case  95022:{
                HashMap<String, String> propMaps = new HashMap<>();
                if(null != params){
                    // The error fields are copied even when absent, so values may be null. With
                    // null params the exposure goes out with an empty map.
                    propMaps.put("errorCode",params.get("errorCode"));
                    propMaps.put("errorMsg",params.get("errorMsg"));
                    propMaps.put("api",params.get("api"));
                    propMaps.put("eagleEyeTraceId",params.get("eagleEyeTraceId"));
                }
                OrderTrackHelper.sendExposureEvent(pageName,"/order_mgt." + pageName + ".error_page_exposure",propMaps);
                break;
            }
            case 95023:{
                HashMap<String, String> propMaps = new HashMap<>();
                if(null != params){
                    propMaps.put("type",params.get("type"));
                }
                OrderTrackHelper.sendExposureEvent(pageName,"/order_mgt."+pageName+".order_operation_exposure",propMaps);
                break;
            }
            case 95024:{
                HashMap<String, String> propMaps = new HashMap<>();
                if(null != params){
                    propMaps.put("type",params.get("type"));
                }
                // Same empty-segment spm as 95010. The exposure for this control comes from 95023
                // with the same "type" property.
                String spm = "a2a4p."+pageName+"..";
                OrderTrackHelper.sendPageEvent(pageName,"/order_mgt." + pageName + ".order_operation_click",spm,propMaps);
                break;
            }
            case 95026:{
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                OrderTrackHelper.sendExposureEvent(pageName, "/order_mgt." + pageName + ".order_detail_button_exposure", propMaps);
                break;
            }
            case 95027:{
                String defaultTab = null;
                if (null != params) {
                    defaultTab = params.get("tab");
                }
                Map<String, String> propMaps = new HashMap<String, String>();
                if (!TextUtils.isEmpty(defaultTab)) {
                    propMaps.put("tab", defaultTab);
                    propMaps.put("scenario", defaultTab);
                }
                OrderTrackHelper.sendPageEvent(pageName, "/order_mgt." + pageName + ".order_detail_button_click", null, propMaps);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The task keeps the payload reference rather than a copy, and reads it only when the pool
     * runs it.
     */
    public static void postModulesRendered(String scene, String type, JSONObject payload) {
        TaskExecutor.executeOnPool((byte) 1, new ModuleRenderTrackTask(type, scene, payload));
    }

    /**
     * Any non-null event is reported as HANDLED, including unknown indexes and events dropped for
     * an empty page name.
     */
    @Override
    protected EventResult handle(TrackEvent event) {
        if (null != event) {
            trackEvent(event);
            return EventResult.HANDLED;
        }
        return EventResult.IGNORED;
    }

}
