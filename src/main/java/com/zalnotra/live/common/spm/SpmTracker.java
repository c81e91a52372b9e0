package com.zalnotra.live.common.spm;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

/**
 * Spm utils
 */
public final class SpmTracker {
    /**
     * Keeps only the first two dot-separated segments, so "a.b.c.d" becomes "a.b". Null, empty or
     * single-segment input is returned unchanged.
     */
    public static String trimSpm(String spm) {
        try {
            if (!TextUtils.isEmpty(spm)) {
                String[] spmSegments = spm.split("\\.");
                if (spmSegments.length > 1) {
                    return spmSegments[0] + "." + spmSegments[1];
                }
            }
        } catch (Exception ignored) {
        }
        return spm;
    }

    /**
     * 观众端控件点击埋点入口
     *
     * @param controlName 控件名
     * @param properties  扩展字段
     */
    public static void sendControlHit(String controlName, HashMap properties) {
        // Every control hit is recorded under the fixed page "lazlive_fans_room", whatever page
        // the caller is on.
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(
                "lazlive_fans_room", controlName);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * 自定义埋点入口
     *
     * @param eventName 埋点事件
     * @param pageName  所属页面
     * @param spm       观众端spm
     * @param arg       埋点properties
     */
    public static void sendCustomHit(String eventName, String pageName, String spm, HashMap arg) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                eventName,
                2101,
                pageName, "", "", arg);
        // The same map is passed to the builder constructor and set again as properties. The spm
        // is set afterwards, so it wins over any "spm" key in arg.
        builder.setProperties(arg);
        builder.setProperty("spm", spm);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Custom event of the fans room (bit rate changes, unsupported players...), sent on the room
     * page with its spm.
     */
    public static void trackEvent(String eventName, HashMap<String, String> params) {
        sendCustomHit(eventName, "lazlive_fans_room", "a2a4p.lazlive_fans_room", params);
    }
}
