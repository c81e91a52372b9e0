/*
 * Gates debug-only hooks on whether the host application is debuggable, and sends analytics events
 * through the UT tracker. Every trigger method first calls isDebuggable, which reads the
 * FLAG_DEBUGGABLE bit from the ApplicationInfo of the context held by PhaManager. Only when that
 * returns true does the trigger fetch the manager's callback. sendTrackEvent is independent of the
 * hooks and swallows any failure.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class AggregateMonitor {
    public static void triggerDebugHook() {
        if (isDebuggable()) {
            PhaManager.getInstance().getCallback();
        }
    }

    public static void triggerDebugHookWithName(String featureName) {
        if (isDebuggable()) {
            PhaManager.getInstance().getCallback();
            TextUtils.isEmpty(featureName);
        }
    }

    public static void triggerDebugHookOnce() {
        if (isDebuggable()) {
            PhaManager.getInstance().getCallback();
        }
    }

    public static void triggerDebugHookOnceWithName(String featureName) {
        if (isDebuggable()) {
            PhaManager.getInstance().getCallback();
            if (TextUtils.isEmpty(featureName)) {
            }

        }
    }

    public static void triggerDebugHookSafe() {
        if (isDebuggable()) {
            PhaManager.getInstance().getCallback();
        }
    }

    /**
     * Any exception while reading the flag, such as a context that is not an Application, leaves
     * the result false. When the first read gives false, a null PhaManager callback ends the check
     * with false; otherwise the flag is read a second time and that value is returned.
     */
    private static boolean isDebuggable() {
        boolean debuggable = false;
        try {
            ApplicationInfo appInfo = ((Application) PhaManager.getInstance().getContext()).getApplicationInfo();
            debuggable = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }

        if (debuggable) {
            return true;
        }

        if (PhaManager.getInstance().getCallback() == null) {
            return false;
        }

        try {
            ApplicationInfo appInfo = ((Application) PhaManager.getInstance().getContext()).getApplicationInfo();
            debuggable = ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
        }

        return debuggable;
    }

    /**
     * 发送UT上报事件
     *
     * @param utEventName  UT事件名
     * @param utParameters UT参数列表Map
     */
    public static void sendTrackEvent(String utEventName, HashMap utParameters) {
        // A null parameter map becomes an empty one. The hit is built from fixed string and
        // numeric arguments plus the given event name, and any exception from building or sending
        // is dropped, so callers never see a failure.
        try {
            if (utParameters == null) {
                utParameters = new HashMap();
            }

            Map<String, String> params = new UTOriginalCustomHitBuilder("lazada_version_update", 19999, utEventName, null, null, utParameters).build();
            UTAnalytics.getInstance().getDefaultTracker().send(params);
        } catch (Exception e) {
        }
    }
}
