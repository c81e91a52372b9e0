/*
 * Callback that reports no previous crash and does nothing on any recovery step, so watchCrash
 * never starts a recovery with it.
 */
package com.uc.sdk.safemode.callback;

import android.content.Context;

public final class NoOpSafeModeCallback implements SafeModeCallback {

    @Override
    public boolean isLastTimeCrash() {
        return false;
    }

    @Override
    public void tryRecoveryFirstTime(Context context) {

    }

    @Override
    public void tryRecoverySecondTime(Context context) {

    }

    @Override
    public void tryRecoveryThirdTime(Context context) {

    }
}
