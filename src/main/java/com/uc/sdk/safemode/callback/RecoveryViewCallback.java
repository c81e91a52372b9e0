package com.uc.sdk.safemode.callback;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A callback of this type makes the client show SafeModeActivity instead of starting the headless
 * SafeModeService.
 */
public interface RecoveryViewCallback extends SafeModeCallback {
    /**
     * Return a view to be used in the SafeModeActivity
     */
    View getWelcomeView(Context context, int currentIndex);

    /**
     * This mehod will be invoked after {@link #tryRecoveryFirstTime(Context)}, {@link #tryRecoverySecondTime(Context)}, {@link #tryRecoveryThirdTime(Context)}
     */
    void afterRecoveryJob(Activity activity, int currentIndex);

}
