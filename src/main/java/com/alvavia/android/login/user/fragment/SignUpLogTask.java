/*
 * Performs one of two actions on a stored target, chosen by type: 0 relocates and shows a
 * SignUpFragment's loading view, and any other value calls log() on an ILogger.
 */
package com.alvavia.android.login.user.fragment;

import com.taobao.tao.log.logger.ILogger;

public final class SignUpLogTask implements Runnable {
    // Selects which action run() performs on target.
    public final int type;
    public final Object target;

    public SignUpLogTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                SignUpFragment.relocateAndShowLoading((SignUpFragment) this.target);
                return;
            default:
                ((ILogger) this.target).log();
                return;
        }
    }
}
