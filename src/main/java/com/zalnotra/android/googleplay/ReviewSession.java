/*
 * Holds the shared mutable state for one review attempt. ReviewInfoCallback, DialogCheckTask and
 * ReviewCompleteCallback write it, and notifyResult reads it when forwarding the result to the
 * ResultReporter.
 */
package com.zalnotra.android.googleplay;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.zalnotra.android.threadpool.TaskExecutor;

public final class ReviewSession {
    boolean requestDone = false;
    boolean dialogChecked = false;
    boolean showReview = false;
    String errorMsg = "";
    long showReviewTimeMillis = 0;
    private final ResultCallback callback;

    public interface ResultCallback {
    }
    public ReviewSession(ReviewHelper.ResultReporter callback) {
        this.callback = callback;
    }

    final void launchReview(Activity activity, ReviewManager manager, ReviewInfo info) {
        Task<Void> result = manager.launchReviewFlow(activity, info);
        long startTimeMillis = System.currentTimeMillis();
        // The flags are reset before the check is posted and the listener attached, so both
        // callbacks start from a clean state and the later one reports.
        requestDone = false;
        dialogChecked = false;
        TaskExecutor.postUiDelayed(400, new DialogCheckTask(this));
        result.addOnCompleteListener(new ReviewCompleteCallback(this, startTimeMillis));
    }

    public final void notifyResult() {
        // Only ResultReporter instances reach the constructor, so the cast below holds.
        if (callback != null) {
            ((ReviewHelper.ResultReporter) callback).reportResult(showReviewTimeMillis, errorMsg, showReview);
        }
    }
}
