package com.zalnotra.android.interaction.analytics;

import android.taobao.windvane.cache.f_2;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

/**
 * Util 记录 ut
 */
public final class UtTracker {

    private static final String IR_ANALYTICS_AGENT = "IR_ANALYTICS_AGENT";

    /**
     * 控件点击 记录对应的Ut
     *
     * @param pageName Page Name
     * @param arg1     控件名称
     * @param eventMap 其余的参数以map形式传递过来
     */
    public static void sendControlClick(String pageName, String arg1, HashMap<String, String> eventMap) {
        // Logs the call before any checks, so calls that are dropped later still show up in the
        // log.
        a_2.x(IR_ANALYTICS_AGENT,
                f_2.a("utControlClick page: ", pageName, " arg1: ", arg1, " args: ").append(eventMap).toString());
        try {
            // A hit needs both a page name and a control name; if either is null or empty nothing
            // is sent and the method returns quietly.
            if (TextUtils.isEmpty(pageName)) {
                a_2.x(IR_ANALYTICS_AGENT, "ut控件埋点,页面名称为空,不发送数据,返回.");
                return;
            }
            if (TextUtils.isEmpty(arg1)) {
                a_2.x(IR_ANALYTICS_AGENT, "ut控件埋点,控件名称为空,不发送数据,返回.");
                return;
            }
            UTHitBuilders.UTHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, arg1);
            hitBuilder.setProperties(eventMap);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        } catch (Exception | Error ex) {
            // TODO: ignore the exception.
        }
    }

    /**
     * 以事件ID 2201 记录对应的Ut
     *
     * @param pageName Page Name
     * @param arg1     事件标识
     * @param eventMap 其余的参数以map形式传递过来
     */
    public static void sendPageEvent(String pageName, String arg1, HashMap<String, String> eventMap) {
        try {
            // 2201: Event ID
            sendCustomEvent(pageName, 2201, arg1, eventMap);
        } catch (Exception ex) {
            // TODO: ignore the exception.
        }
    }

    /**
     * 记录其他的自定义事件的ut
     *
     * @param pageName Page Name
     * @param eventId  事件ID
     * @param arg1     事件标识
     * @param eventMap 其余的参数以map形式传递过来
     */
    public static void sendCustomEvent(String pageName, int eventId, String arg1, HashMap eventMap) {
        // Only the page name, event ID, arg1 and the map are sent; arg2 and arg3 are always null,
        // and the logs show that.
        a_2.x(IR_ANALYTICS_AGENT, "utCustomEvent");
        a_2.x(IR_ANALYTICS_AGENT, "aPage:" + pageName);
        a_2.x(IR_ANALYTICS_AGENT, "aEventId:" + eventId);
        a_2.x(IR_ANALYTICS_AGENT, "aArg1:" + arg1);
        a_2.x(IR_ANALYTICS_AGENT, "aArg2:" + null);
        a_2.x(IR_ANALYTICS_AGENT, "aArg3:" + null);
        // Throws when eventMap is null, before the try block. Only the sendPageEvent and
        // sendAlternateEvent wrappers catch this.
        a_2.x(IR_ANALYTICS_AGENT, "aHitMap:" + eventMap.toString());

        try {
            final UTHitBuilders.UTHitBuilder ut = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, null,
                    null, eventMap);
            UTAnalytics.getInstance().getDefaultTracker().send(ut.build());
        } catch (Exception e) {
            // Exceptions from building or sending the hit are logged; Errors are swallowed with no
            // log.
            a_2.e(IR_ANALYTICS_AGENT, e.getLocalizedMessage());
        } catch (Error error) {
            // TODO: ignore the error.
        }
    }

    /**
     * 以事件ID 19999 记录自定义事件的ut
     */
    public static void sendAlternateEvent(String pageName, String arg1, HashMap<String, String> eventMap) {
        try {
            // Same as sendPageEvent but with event ID 19999. Any exception, including a null
            // eventMap, is swallowed here.
            sendCustomEvent(pageName, 19999, arg1, eventMap);
        } catch (Exception ex) {
            // TODO: ignore the error.
        }
    }
}
