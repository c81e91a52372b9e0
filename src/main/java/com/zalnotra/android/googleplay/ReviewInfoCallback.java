/*
 * Handles the result of requestReviewFlow. On success it passes the ReviewInfo to
 * ReviewSession.launchReview, which starts the dialog and its checks. On failure it reports
 * straight away with no review shown, zero time and the prefixed exception message, which leads
 * ResultReporter to open the store listing.
 */
package com.zalnotra.android.googleplay;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

final class ReviewInfoCallback implements OnCompleteListener<ReviewInfo> {
    final ReviewSession session;
    final Activity activity;
    final ReviewManager reviewManager;
    ReviewInfoCallback(ReviewSession session, Activity activity, ReviewManager manager) {
        this.session = session;
        this.activity = activity;
        this.reviewManager = manager;
    }

    @Override
    public final void onComplete(@NonNull Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            session.launchReview(activity, reviewManager, reviewInfo);
        } else {
            // These fields must be set before notifyResult, because the reporter reads them at
            // that moment.
            session.showReview = false;
            session.showReviewTimeMillis = 0;
            session.errorMsg = UtTrackHelper.startBuilder("get ReviewInfo error:").append(task.getException().getMessage()).toString();
            session.notifyResult();
        }
    }
}
