/*
 * Sends splash-screen UT events. Each event starts from base arguments (the material id and the
 * boot type), adds its own fields, and goes through send as a custom hit on page "page_splash".
 * The show event uses id 19999; the land and skip events use 2101. startSessionForUt marks the
 * activity as an appearing page and sets the session properties on it. Any Throwable from the
 * tracker is caught and dropped, so tracking failures never reach the caller.
 */
package com.zalnotra.android.splash.analytics;

import android.app.Activity;

import com.zalnotra.android.splash.db.MaterialVO;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * UT events of the splash screen, on page "page_splash": shown, landed (tapped), skipped. Session
 * start marks the splash activity as a page with the session params.
 */
public final class SplashAnalytics {
    private static final String PAGE = "page_splash";
    /**
     * Event id used by both the land event and the skip event.
     */
    private static final int EVENT_CLICK = 2101;
    /**
     * Event id used by the show event.
     */
    private static final int EVENT_CUSTOM = 19999;

    private SplashAnalytics() {
    }

    public static void startSessionForUt(Activity activity, Map<String, String> sessionParams) {
        // Catches Throwable, so errors as well as exceptions from the tracker are ignored.
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, sessionParams);
        } catch (Throwable ignored) {
        }
    }

    public static void splash_screen_show(String materialId, boolean coldBoot, MaterialVO materialVO) {
        Map<String, String> args = base(materialId, coldBoot);
        // Without material details, only the material id and boot type are sent.
        if (materialVO != null) {
            args.put("materialType", String.valueOf(materialVO.materialType));
            args.put("duration", String.valueOf(materialVO.duration));
            args.put("isSponsored", String.valueOf(materialVO.isSponsored));
        }
        send(EVENT_CUSTOM, "splash_screen_show", args);
    }

    public static void splash_screen_land(MaterialVO materialVO, boolean coldBoot) {
        // A null material is sent with an empty material id instead of failing.
        send(EVENT_CLICK, "splash_screen_land", base(materialVO == null ? null : materialVO.materialId, coldBoot));
    }

    /** duration: how long the material was to show; shownDuration: how long it showed, in ms. */
    public static void splash_screen_skip(String materialId, long duration, long shownDuration, boolean coldBoot) {
        Map<String, String> args = base(materialId, coldBoot);
        args.put("duration", String.valueOf(duration));
        args.put("shownDuration", String.valueOf(shownDuration));
        send(EVENT_CLICK, "splash_screen_skip", args);
    }

    private static Map<String, String> base(String materialId, boolean coldBoot) {
        Map<String, String> args = new HashMap<>();
        // A null id becomes "", so the key is always present.
        args.put("materialId", materialId == null ? "" : materialId);
        // coldBoot true gives "cold", false gives "hot".
        args.put("bootType", coldBoot ? "cold" : "hot");
        return args;
    }

    private static void send(int eventId, String event, Map<String, String> args) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().send(
                    new UTOriginalCustomHitBuilder(PAGE, eventId, event, null, null, args).build());
        } catch (Throwable ignored) {
        }
    }
}
