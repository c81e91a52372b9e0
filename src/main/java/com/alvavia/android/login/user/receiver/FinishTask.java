/*
 * Runnable that, for mode 0, finishes a LoginReceiverActivity and, for any other mode, hands a
 * LandingPageLauncher to LandingPageLauncher.removeInitListener. The target must match the type
 * its mode expects, or the cast throws ClassCastException.
 */
package com.alvavia.android.login.user.receiver;

import com.zalnotra.android.app_init.LandingPageLauncher;

public final class FinishTask implements Runnable {
    public final int mode;
    public final Object target;

    public FinishTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((LoginReceiverActivity) target).finish();
                return;
            default:
                LandingPageLauncher.removeInitListener((LandingPageLauncher) target);
                return;
        }
    }
}
