/*
 * Runnable whose type picks the action on its stored target: 0 posts the loading display of a
 * SignUpFragment, and any other value logs an event through CustomEventLogger.
 */
package com.alvavia.android.login.user.fragment;

import com.taobao.tao.log.logger.CustomEventLogger;

public final class SignUpTask implements Runnable {
    // Selects which action run() performs on target.
    public final int type;
    public final Object target;

    public SignUpTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                SignUpFragment.postShowLoading((SignUpFragment) this.target);
                return;
            default:
                CustomEventLogger.logEvent((CustomEventLogger) this.target);
                return;
        }
    }
}
