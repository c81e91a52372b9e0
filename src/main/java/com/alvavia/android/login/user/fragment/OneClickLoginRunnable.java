/*
 * Runs one of two deferred actions on one stored target, chosen by type: 0 dismisses a
 * OneClickLoginFragment's loading dialog, and any other value executes a LogInterceptor.
 */
package com.alvavia.android.login.user.fragment;

import com.taobao.tao.log.interceptor.LogInterceptor;

public final class OneClickLoginRunnable implements Runnable {
    // Selects which action run() performs on target.
    public final int type;
    /**
     * run() casts this to the class its case expects, so the target must match the type.
     */
    public final Object target;

    public OneClickLoginRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                OneClickLoginFragment.dismissLoadingDialog((OneClickLoginFragment) this.target);
                return;
            default:
                LogInterceptor.execute((LogInterceptor) this.target);
                return;
        }
    }
}
