/*
 * Static helpers that send UT tracking events for the order pages and choose the page names those
 * events use. Each event method adds device=native and os_type=android to its properties before
 * sending them through the default UT tracker. A page name comes from the engine's context when
 * that context supplies one, and otherwise from a fixed default.
 */
package com.zalnotra.android.order_manager.core.track;

import android.text.TextUtils;

import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class OrderTrackHelper {

    public static String join(String... strings) {
        StringBuilder builder = new StringBuilder("");
        for (int i = 0, size = strings.length; i < size;i++){
            builder.append(strings[i]).append("");
        }
        return builder.toString().substring(0, builder.length() -1 );
    }

    public static void sendPageEvent(String pageName, String eventName, String spm, Map
            additionalParams) {
        // A non-null map is used as is, so the caller's own map gains the device and os_type
        // entries.
        Map<String, String> params = additionalParams != null ? additionalParams : new HashMap<>();
        params.put("device", "native");
        params.put("os_type", "android");

        // The same params map is passed to the constructor here and set again as properties below.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2101,
                eventName, "", "", params);

        builder.setProperties(params);
        // When no spm is given, this falls back to the page name followed by "..", so order_list
        // becomes order_list..
        builder.setProperty(
                "",
                TextUtils.isEmpty(spm) ? "" + pageName + ".." : spm);

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static final String getOrderDetailsPage(LazTradeEngine engine) {
        return resolvePageName(engine, "order_details");
    }

    public static String getListPageName(String type) {
        // The match ignores case, so "order_search" also maps to the search result page; a null,
        // empty or other type gives order_list.
        if (!TextUtils.isEmpty(type) && "ORDER_SEARCH".equalsIgnoreCase(type)) {
            return "order_search_result";
        }
        return "order_list";
    }

    public static final String getOrderListPage(LazTradeEngine engine) {
        return resolvePageName(engine, "order_list");
    }

    private static final String resolvePageName(LazTradeEngine engine, String defaultName) {

        // The context's own page name is used only when the context implements PageNameProvider
        // and returns a non-empty name; otherwise the supplied default is returned.
        if (engine != null && engine.getContext() != null && engine.getContext() instanceof PageNameProvider && !TextUtils.isEmpty(((PageNameProvider) engine.getContext()).getPageName())) {
            return ((PageNameProvider) engine.getContext()).getPageName();
        }

        return defaultName;
    }

    public static void sendExposureEvent(String page, String eventId, Map properties) {
        Map<String, String> argProps = null;
        // As in sendPageEvent, a map passed in is changed in place.
        if (properties == null) {
            argProps = new HashMap<>();
        } else {
            argProps = properties;
        }

        argProps.put("device", "native");
        argProps.put("os_type", "android");

        // An entry already present under this key is kept; otherwise it is set to the page
        // followed by "..", for example order_details..
        if (!argProps.containsKey("")) {
            String key = "";
            String value = page + "..";
            argProps.put(key, value);
        }

        // arg1 is always the string "0", and the String.valueOf applied to it below leaves it
        // unchanged.
        String arg1 = String.valueOf(0);

        // String.valueOf turns a null eventId into the text "null" instead of throwing.
        String exEventId = String.valueOf(eventId);

        UTHitBuilders.UTHitBuilder utCustomHitBuilder = new UTOriginalCustomHitBuilder(page, 2201, exEventId, "", String.valueOf(arg1), argProps);
        UTAnalytics.getInstance().getDefaultTracker().send(utCustomHitBuilder.build());
    }

    public static void updatePageProperties2(Object object) {
        try {
            // add params
            HashMap<String, String> pageProperties = new HashMap<String, String>();
            pageProperties.put("device", "native");
            pageProperties.put("os_type", "android");

            // Any exception from the tracker is swallowed, so a failure to attach page properties
            // never reaches the caller.
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(object, pageProperties);
        } catch (Exception e) {
            // ignore
        }
    }

}
