/*
 * Exposes two Weex JS methods that send custom UT hits through the default tracker of UTAnalytics.
 * click forwards to commitEvent and passes the control name as the event name.
 */
package com.zalnotra.android.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/** The user-tracking module of Weex pages: sends the page's events as UT hits. */
public class LazadaUserTrackModule extends WXModule {

    @JSMethod
    public void commitEvent(String page, String event, Map<String, Object> params) {
        // A null event name falls back to "weex_event", so every hit has an event id.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(event == null ? "weex_event" : event);
        if (page != null) {
            builder.setEventPage(page);
        }
        Map<String, String> props = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Each value is turned into a string with String.valueOf, and a null value becomes
                // an empty string; for example {count: 3, tag: null} is sent as {count: "3", tag:
                // ""}.
                props.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        builder.setProperties(props);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @JSMethod
    public void click(String page, String control, Map<String, Object> params) {
        commitEvent(page, control, params);
    }
}
