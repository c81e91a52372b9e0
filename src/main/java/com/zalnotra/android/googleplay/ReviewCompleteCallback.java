/*
 * Completion listener for the launched review flow. It marks the request done, stores the
 * milliseconds elapsed since launch, and reports only if DialogCheckTask has already run, so
 * whichever of the two runs second sends the result.
 */
package com.zalnotra.android.googleplay;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class ReviewCompleteCallback implements OnCompleteListener<Void> {
    final ReviewSession session;
    final long startTimeMillis;
    ReviewCompleteCallback(ReviewSession session, long startTimeMillis) {
        this.session = session;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        session.requestDone = true;
        session.showReviewTimeMillis = System.currentTimeMillis() - startTimeMillis;
        if (session.dialogChecked) {
            session.notifyResult();
        }
    }
}
