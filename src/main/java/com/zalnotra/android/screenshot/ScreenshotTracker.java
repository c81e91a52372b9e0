/*
 * Sends two kinds of analytics hits. The control click is fixed to page "popwindow" and control
 * "feedback_click" and carries the caller's properties. The custom event takes its page, event id,
 * first argument and properties from the caller. Each method first passes its inputs to a_2.x,
 * then builds the hit and sends it on the default tracker.
 */
package com.zalnotra.android.screenshot;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public final class ScreenshotTracker {

    /**
     * Properties from aHitMap are attached to the hit; any exception or error while building or
     * sending it is swallowed.
     */
    public static void trackControlClick(HashMap aHitMap) {
        a_2.x("ANALYTICS_AGENT","utControlClick page: "+"popwindow"+" arg1: "+"feedback_click"+" args: "+aHitMap);

        try {
            if (TextUtils.isEmpty("popwindow")) {
                a_2.x("ANALYTICS_AGENT","ut控件埋点,页面名称为空,不发送数据,返回.");
                return;
            }

            if (TextUtils.isEmpty("feedback_click")) {
                a_2.x("ANALYTICS_AGENT","ut控件埋点,控件名称为空,不发送数据,返回.");
                return;
            }

            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("popwindow", "feedback_click");
            builder.setProperties(aHitMap);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            ;
        } catch (Error e) {
            ;
        }
    }

    public static void trackCustomEvent(String aPage, int aEventId, String aArg1, HashMap aHitMap){
        a_2.x("ANALYTICS_AGENT","utCustomEvent");
        a_2.x("ANALYTICS_AGENT","aPage:"+aPage);
        a_2.x("ANALYTICS_AGENT","aEventId:"+aEventId);
        a_2.x("ANALYTICS_AGENT","aArg1:"+aArg1);
        a_2.x("ANALYTICS_AGENT","aArg2:"+null);
        a_2.x("ANALYTICS_AGENT","aArg3:"+null);
        // aHitMap must not be null, because toString is called here, outside the try.
        a_2.x("ANALYTICS_AGENT","aHitMap:"+aHitMap.toString());

        try{
            // The second and third hit arguments are always passed as null.
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(aPage, aEventId, aArg1, null, null, aHitMap);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            a_2.e("ANALYTICS_AGENT", e.getLocalizedMessage());
        } catch (Error err){
            ;
        }
    }
}
