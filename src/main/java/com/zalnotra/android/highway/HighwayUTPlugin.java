/*
 * Bridges UT analytics to Highway. For the event ids it lists, each dispatched event is copied on
 * a pool thread into a JSON object with session, venture and notification fields. It is then given
 * a dotted name and sent through HighwayProxy. Dispatch returns the superclass result unchanged,
 * so normal tracking continues.
 */
package com.zalnotra.android.highway;

import android.app.Application;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.ut.mini.internal.UTTeamWork;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.Map;

import org.json.JSONObject;

public final class HighwayUTPlugin extends UTPlugin {
    /**
     * Caches notification permission as 1 or 0 after the first lookup, with empty meaning not yet
     * checked; the value is kept for the life of the process.
     */
    private static String NOTIFICATION_ENABLED = "";
    static void sendHighwayEvent(HighwayUTPlugin plugin, String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        String eventName;
        String derivedName;
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("pageName", pageName);
            eventJson.put("eventId", eventId);
            eventJson.put("arg1", arg1);
            eventJson.put("arg2", arg2);
            eventJson.put("arg3", arg3);
            eventJson.put("args", args);
            eventJson.put("session_id", UTTeamWork.getInstance().getUtsid());
            eventJson.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
            // A hy_biz_name in args overrides all other naming, so id 2201 with biz name cart
            // gives 2201.cart.
            String bizName = args.get("hy_biz_name");
            if (!TextUtils.isEmpty(bizName)) {
                eventName = String.format("%d.%s", new Object[]{Integer.valueOf(eventId), bizName});
            } else {
                // A null or empty page name becomes other before it is used in a name.
                if (TextUtils.isEmpty(pageName)) {
                    pageName = "other";
                }
                // Id 2001 is named by page, as in 2001.Home, while 1010 and 1012 use the bare id.
                if (eventId == 2001) {
                    derivedName = String.format("%d.%s", new Object[]{Integer.valueOf(eventId), pageName});
                } else if (eventId == 1010 || eventId == 1012) {
                    derivedName = String.valueOf(eventId);
                } else {
                    // A page name containing http is named by arg1 instead, as in 2101.web.click;
                    // arg1 gets no default here, so a null prints as null.
                    boolean isWebPage = pageName != null && pageName.indexOf("http") > -1;
                    if (isWebPage) {
                        derivedName = String.format("%d.web.%s", new Object[]{Integer.valueOf(eventId), arg1});
                    } else {
                        Object[] formatArgs = new Object[3];
                        formatArgs[0] = Integer.valueOf(eventId);
                        formatArgs[1] = pageName;
                        // Otherwise the id, page and arg1 are joined, and a null arg1 gives an
                        // empty last part, as in 2201.Cart. with a trailing dot.
                        if (arg1 == null) {
                            arg1 = "";
                        }
                        formatArgs[2] = arg1;
                        derivedName = String.format("%d.%s.%s", formatArgs);
                    }
                }
                eventName = derivedName;
            }
            if (!eventJson.has("notification_able")) {
                // Notification state is looked up only once; a failed lookup is logged and
                // recorded as 0.
                if (TextUtils.isEmpty(NOTIFICATION_ENABLED)) {
                    Application application = LazGlobal.application;
                    boolean enabled = false;
                    try {
                        enabled = NotificationManagerCompat.from(application).areNotificationsEnabled();
                    } catch (Exception e) {
                        MrvLogger.logException("HighwayUTPlugin", "HighwayUTPlugin.isNotificationEnabled", e);
                    }
                    NOTIFICATION_ENABLED = enabled ? "1" : "0";
                }
                eventJson.put("notification_able", NOTIFICATION_ENABLED);
            }
            MrvLogger.logDebug("HighwayUTPlugin", "highway sendevent:" + eventName + " [arg1]:" + arg1 + " eventid:" + eventId + " json:" + eventJson.toString());
            HighwayProxy.getInstance().sendEvent(eventName, eventJson);
        } catch (Exception unused) {
            MrvLogger.logError("HighwayUTPlugin", "HighwayUTPlugin.sendHighwayEvent");
        }
    }

    @Override
    public final String getPluginName() {
        return "HighwayUTPlugin";
    }

    @Override
    public final Map<String, String> onEventDispatch(final String pageName, final int eventId, final String arg1, final String arg2, final String arg3, final Map<String, String> args) {
        // Building and sending happen on a pool thread, so the dispatching thread does not wait
        // for them.
        TaskExecutor.executeOnPool((byte) 1, new Runnable() {
            @Override
            public final void run() {
                HighwayUTPlugin.sendHighwayEvent(HighwayUTPlugin.this, pageName, eventId, arg1, arg2, arg3, args);
            }
        });
        return super.onEventDispatch(pageName, eventId, arg1, arg2, arg3, args);
    }

    @Override
    public final int[] getAttentionEventIds() {
        return new int[]{1010, 1012, 2001, 2101, 2201, 19999};
    }
}
