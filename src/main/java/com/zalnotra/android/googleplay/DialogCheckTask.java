/*
 * Runs once after the review flow is launched and sets dialogChecked, then records whether the top
 * activity is the Play Core dialog wrapper so that ReviewCompleteCallback can report that result
 * later.
 */
package com.zalnotra.android.googleplay;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.application.common.AppStateHolder;

// Checks shortly after launching the review flow whether the Play review dialog is on top.
final class DialogCheckTask implements Runnable {
    final ReviewSession session;
    DialogCheckTask(ReviewSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.dialogChecked = true;
        // If the launch task finished before this check, the attempt counts as no review shown and
        // is reported here; otherwise the completion callback reports, because dialogChecked is
        // now true.
        if (session.requestDone) {
            session.showReview = false;
            session.notifyResult();
        } else {
            Activity activity = AppStateHolder.getTopActivity();
            String localClassName = activity == null ? "" : activity.getLocalClassName();
            session.showReview = TextUtils.equals("com.google.android.play.core.common.PlayCoreDialogWrapperActivity", localClassName);
        }
    }
}
