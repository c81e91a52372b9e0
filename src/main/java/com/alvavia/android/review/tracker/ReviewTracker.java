package com.alvavia.android.review.tracker;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracking of the review pages: spm values "a2a4p.&lt;page&gt;.&lt;block&gt;[.&lt;position&gt;]",
 * the parameters every native review page sends, and clicks and exposures sent through the UT
 * tracker.
 */
public final class ReviewTracker {
    public static final String SPM_A = "a2a4p";
    public static final int EVENT_CLICK = 2101;
    public static final int EVENT_EXPOSURE = 2201;

    private ReviewTracker() {
    }

    /**
     * Parts are not checked, e.g. ("review", "list") gives "a2a4p.review.list".
     */
    public static String join(String page, String block) {
        return SPM_A + "." + page + "." + block;
    }

    public static String join(String page, String block, String position) {
        return join(page, block) + "." + position;
    }

    /** The parameters of events sent from the native pages (not from web pages). */
    public static HashMap<String, String> nativePageParams() {
        // A new map on every call, so callers can add to it.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageType", "native");
        return params;
    }

    private static void send(String page, int eventId, String eventName, String spm, Map<?, ?> params) {
        HashMap<String, String> args = new HashMap<String, String>();
        if (params != null) {
            // Keys and values become strings, e.g. Integer 3 becomes "3"; entries with a null key
            // or value are dropped.
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    args.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        // Added last, so it replaces any "spm" among the parameters.
        if (!TextUtils.isEmpty(spm)) {
            args.put("spm", spm);
        }
        try {
            // The page argument is the UT page name of the event.
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(page, eventId, eventName, "", "", args);
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            if (tracker != null) {
                tracker.send(builder.build());
            }
        } catch (Throwable ignored) {
            // tracking never breaks the page
        }
    }

    /**
     * Takes a raw map, so keys and values of any type are accepted.
     */
    public static void sendClickEvent(String page, String eventName, String spm, Map params) {
        send(page, EVENT_CLICK, eventName, spm, params);
    }

    public static void sendExposureEvent(String page, String eventName, String spm, Map params) {
        send(page, EVENT_EXPOSURE, eventName, spm, params);
    }

    /** The media resubmit request failed (business flag false or error); the raw count is sent. */
    public static void trackMediaResubmitFail(int missingCount) {
        HashMap<String, String> params = nativePageParams();
        // Sent as given, with no bounds check.
        params.put("missingCount", String.valueOf(missingCount));
        // The spm is "a2a4p.write-review.submit.media".
        sendExposureEvent("write-review", "/arise.write-review.media-resubmit-request-fail", join("write-review", "submit", "media"), params);
    }

    /** The delete button of the media preview; isVideo tells which kind of media it shows. */
    public static void trackPreviewDelete(boolean isVideo) {
        sendPreviewClick("/arise.write-review.preview-delete", isVideo);
    }

    /** The "no" button of the delete confirmation. */
    public static void trackPreviewDeleteCancel(boolean isVideo) {
        sendPreviewClick("/arise.write-review.preview-delete-cancel", isVideo);
    }

    /** The "yes" button of the delete confirmation. */
    public static void trackPreviewDeleteConfirm(boolean isVideo) {
        sendPreviewClick("/arise.write-review.preview-delete-confirm", isVideo);
    }

    private static void sendPreviewClick(String eventName, boolean isVideo) {
        HashMap<String, String> params = nativePageParams();
        // Any media that is not a video is reported as "image".
        params.put("mediaType", isVideo ? "video" : "image");
        // The spm is "a2a4p.write-review.preview", with no position part.
        sendClickEvent("write-review", eventName, join("write-review", "preview"), params);
    }
}
