/*
 * Entry point for the in-app Play review. requestReview builds a ReviewSession around a
 * ResultReporter, asks Play Core for review info and hands off to ReviewInfoCallback. The reporter
 * logs the outcome through trackEvent and, when no review was shown, posts GooglePlayOpener to the
 * UI thread so the user is sent to the store listing instead.
 */
package com.zalnotra.android.googleplay;

import android.app.Activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class ReviewHelper {

    public static final class ResultReporter implements ReviewSession.ResultCallback {
        /**
         * Held weakly so a pending review result does not keep a finished activity alive; if the
         * activity has been collected, no store fallback is opened.
         */
        private final WeakReference<Activity> activityRef;
        private final String eventFrom;
        private final String spm;

        public ResultReporter(Activity activity, String eventFrom, String spm) {
            this.activityRef = new WeakReference<>(activity);
            this.eventFrom = eventFrom;
            this.spm = spm;
        }

        public final void reportResult(long showReviewTime, String errorMsg, boolean showReview) {
            HashMap<String, String> params = new HashMap<>();
            params.put("show_review", String.valueOf(showReview));
            params.put("show_review_time", String.valueOf(showReviewTime));
            params.put("error_msg", errorMsg);
            params.put("event_from", this.eventFrom);
            ReviewHelper.trackEvent("google_play_review_in_app_result", this.spm, params);
            if (!showReview && this.activityRef.get() != null) {
                TaskExecutor.postUi(new GooglePlayOpener(this.activityRef.get(), this.spm));
            }
        }
    }

    static void trackEvent(String event, String spm, HashMap<String, String> map) {
        // The base hit is built under event id 2201, then the caller's map is copied in again and
        // the app and device fields are added, overwriting keys of the same name.
        Map<String, String> build = new UTOriginalCustomHitBuilder("google_play_review", 2201, event, "", "", map).build();
        build.putAll(map);
        // spm is optional, and a null spm is left out of the hit.
        if (spm != null) {
            build.put("spm", spm);
        }
        build.put("device", "Android");
        build.put("version_name", Config.VERSION_NAME);
        build.put("version_code", "" + Config.VERSION_CODE);
        build.put("application_id", Config.APPLICATION_ID);
        build.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
        UTAnalytics.getInstance().getDefaultTracker().send(build);
    }

    public static void requestReview(Activity activity, String eventFrom, String spm) {
        ReviewSession session = new ReviewSession(new ResultReporter(activity, eventFrom, spm));
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewInfoCallback(session, activity, reviewManager));
    }
}
