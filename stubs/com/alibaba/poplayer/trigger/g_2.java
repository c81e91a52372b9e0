// Stand-in for PopLayer's config-driven pop request (com.alibaba.poplayer.trigger.g_2, obfuscated name kept):
// the TriggerRequest PopLayer makes for a config item and the event that triggered it.
package com.alibaba.poplayer.trigger;

import android.app.Activity;

import com.alibaba.poplayer.layermanager.PopRequest;

public class g_2 extends TriggerRequest {
    public g_2(int domain, Event event, BaseConfigItem config, Activity activity) {
        super(domain, event, config, activity);
    }

    /** The config item. */
    public BaseConfigItem h() {
        return config;
    }

    /** The triggering event. */
    public Event i() {
        return event;
    }

    /** The rule id of the triggering config (its index id). */
    public String l() {
        return getBxRuleId();
    }

    /** The uuid of the request's config, "" when there is none. */
    public static String m(PopRequest request) {
        if (request instanceof g_2 && ((g_2) request).config != null) {
            String uuid = ((g_2) request).config.uuid;
            return uuid == null ? "" : uuid;
        }
        return "";
    }

    /** The index id of the request's config, "" when there is none. */
    public static String g(PopRequest request) {
        if (request instanceof g_2 && ((g_2) request).config != null) {
            String id = ((g_2) request).config.indexID;
            return id == null ? "" : id;
        }
        return "";
    }
}
