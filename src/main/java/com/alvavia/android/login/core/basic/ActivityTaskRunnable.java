/*
 * Runnable posted by AbsActivity.delayFinishWhenWebContainer to finish the activity after a delay;
 * it can also restore saved photos on a feedback screen. The code and the activity are fixed at
 * construction and read in run.
 */
package com.alvavia.android.login.core.basic;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.myaccount.LazUserFeedbackActivity;

// code 0 finishes an AbsActivity, any other code works on a LazUserFeedbackActivity
public final class ActivityTaskRunnable implements Runnable {
    public final int code;

    @Override
    public final void run() {
        int i = this.code;
        LazActivity activity = this.activity;
        if (i == 0) {
            // The cast requires code 0 to be paired only with an AbsActivity; any other
            // LazActivity throws ClassCastException here.
            AbsActivity absActivity = (AbsActivity) activity;
            absActivity.finish();
            return;
        }
        LazUserFeedbackActivity.restoreSavedPhotos((LazUserFeedbackActivity) activity);
    }
    public final LazActivity activity;

    public ActivityTaskRunnable(LazActivity lazActivity, int i) {
        this.code = i;
        this.activity = lazActivity;
    }
}
