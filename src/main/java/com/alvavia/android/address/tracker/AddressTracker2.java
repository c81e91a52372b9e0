/*
 * Helpers for the address pages' analytics: buildSpm joins the spm parts, buildParams and its
 * aliases make the scene map, and trackClick and trackExposure differ only in the event id they
 * hand to send. send copies the map, adds the spm and posts one hit to the UT default tracker; the
 * class holds no state beyond its constants.
 */
package com.alvavia.android.address.tracker;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracking of the address pages: spm values "a2a4p.&lt;page&gt;.&lt;block&gt;.&lt;action&gt;",
 * the scene parameters every event carries (the scene that opened the page and whether an
 * address is added or edited), and clicks and exposures sent through the UT tracker.
 */
public final class AddressTracker2 {
    public static final String SPM_A = "a2a4p";
    /**
     * Event ids passed into the UT hit, the first by trackClick and the second by trackExposure.
     */
    public static final int EVENT_CLICK = 2101;
    public static final int EVENT_EXPOSURE = 2201;

    private AddressTracker2() {
    }

    /**
     * Empty parts are skipped along with their dot: buildSpm("addr_edit", "save_result",
     * "success") gives "a2a4p.addr_edit.save_result.success", and a null page gives
     * "a2a4p.save_result.success".
     */
    public static String buildSpm(String pageName, String block, String action) {
        StringBuilder sb = new StringBuilder(SPM_A);
        if (!TextUtils.isEmpty(pageName)) {
            sb.append('.').append(pageName);
        }
        if (!TextUtils.isEmpty(block)) {
            sb.append('.').append(block);
        }
        if (!TextUtils.isEmpty(action)) {
            sb.append('.').append(action);
        }
        return sb.toString();
    }

    /** The spm of a block as a whole: action "1". */
    public static String buildSpm(String pageName, String block) {
        // So buildSpm("addr_edit", "form") gives "a2a4p.addr_edit.form.1".
        return buildSpm(pageName, block, "1");
    }

    public static String getSpm(String pageName, String block, String action) {
        return buildSpm(pageName, block, action);
    }

    /** The scene ("fromScene") and, when known, the create type ("add" or "edit"). */
    public static HashMap<String, String> buildParams(String fromScene, String createType) {
        // Empty values are left out, so buildParams(null, "edit") holds only createType.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(fromScene)) {
            params.put("fromScene", fromScene);
        }
        if (!TextUtils.isEmpty(createType)) {
            params.put("createType", createType);
        }
        return params;
    }

    /**
     * Same result as buildParams, like getCommonArgs and buildPageProperties below.
     */
    public static HashMap<String, String> buildSceneParams(String fromScene, String createType) {
        return buildParams(fromScene, createType);
    }

    public static HashMap<String, String> getCommonArgs(String fromScene, String createType) {
        return buildParams(fromScene, createType);
    }

    public static HashMap<String, String> buildPageProperties(String fromScene, String createType) {
        return buildParams(fromScene, createType);
    }

    /** Parameters of events that belong to no scene. */
    public static HashMap<String, String> buildCommonParams() {
        return new HashMap<String, String>();
    }

    private static void send(String page, int eventId, String eventName, String spm, Map<String, String> params) {
        // A fresh map, so the caller's map is only read; entries with a null key or value are
        // dropped.
        HashMap<String, String> args = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    args.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Added after the copy, so it replaces any "spm" entry the caller passed.
        if (!TextUtils.isEmpty(spm)) {
            args.put("spm", spm);
        }
        // Building the hit sits inside the try as well, so a failure there is swallowed like one
        // in sending; a missing default tracker drops the event silently.
        try {
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(page, eventId, eventName, "", "", args);
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            if (tracker != null) {
                tracker.send(builder.build());
            }
        } catch (Throwable ignored) {
            // tracking never breaks the page
        }
    }

    public static void trackClick(String pageName, String eventName, String spm, Map<String, String> params) {
        send(pageName, EVENT_CLICK, eventName, spm, params);
    }

    public static void sendClickEvent(String pageName, String eventName, String spm, Map<String, String> params) {
        trackClick(pageName, eventName, spm, params);
    }

    public static void trackExposure(String pageName, String eventName, String spm, Map<String, String> params) {
        send(pageName, EVENT_EXPOSURE, eventName, spm, params);
    }
}
