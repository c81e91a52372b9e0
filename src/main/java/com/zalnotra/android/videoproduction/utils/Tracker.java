/*
 * Base for page-scoped analytics trackers: each instance holds the analytics library's default
 * tracker, a page name and an spm value. Subclasses get event builders from onButtonHit,
 * onControlHit or onExposure, which stamp those values on, and nothing here sends them. The static
 * biz_scene is read each time a control hit is built, so one assignment affects later hits from
 * every tracker instance.
 */
package com.zalnotra.android.videoproduction.utils;

import android.net.Uri;
import android.os.SystemClock;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.Iterator;

public abstract class Tracker {
    protected static final String KEY_SPM_CNT = "spm-cnt";
    /**
     * Mutable and shared across all subclasses and instances, not set per page.
     */
    public static String biz_scene = "";
    private static final String MODULE_MONITOR_PAGE = "Page_TaoPai";
    protected static final String EVENT_ID_EXPOSURE = "2201";


    protected final UTTracker tracker;
    protected final String page, spm;

    {
        // Instance initializer, so the tracker is fetched before the constructor body on every
        // construction path.
        tracker = UTAnalytics.getInstance().getDefaultTracker();
    }

    public Tracker(String page, String spm) {
        this.page = page;
        this.spm = spm;
    }

    /**
     * Copies each query parameter of url into the builder as a property; a null url adds nothing,
     * and a repeated name keeps only its first value, e.g. "x?a=1&b=2&a=3" sets a=1 and b=2.
     */
    protected static void addQueryParameters(UTHitBuilders.UTHitBuilder builder, String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                Iterator iterator = uri.getQueryParameterNames().iterator();

                while(iterator.hasNext()) {
                    String name = (String)iterator.next();
                    builder.setProperty(name, uri.getQueryParameter(name));
                }

            }
        }
    }

    /**
     * Elapsed time since boot, not wall-clock, so differences stay valid across clock changes.
     */
    protected static long now() {
        return SystemClock.elapsedRealtime();
    }
    protected void sendFailureAlarm(String pointName, String argA, String argB, String argC) {
        AppMonitor.Alarm.commitFail(MODULE_MONITOR_PAGE, pointName, argA, argB, argC);
    }

    protected UTHitBuilders.UTHitBuilder onButtonHit(String control) {

        // Control name becomes "Button-" plus control, e.g. "Button-Record".
        return this.onControlHit(CT.Button, control);
    }

    protected UTHitBuilders.UTHitBuilder onControlHit(CT type, String control) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(this.page, type.name() + "-" + control);
        return builder.setProperty("spm-cnt", this.spm).setProperty("biz_scene", biz_scene);
    }

    protected UTHitBuilders.UTHitBuilder onExposure(String eventName) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        // Exposure events carry EVENT_ID_EXPOSURE and the page, but no biz_scene.
        return builder.setEventPage(this.page).setProperty("_field_event_id", EVENT_ID_EXPOSURE).setProperty("spm-cnt", this.spm);
    }
}
