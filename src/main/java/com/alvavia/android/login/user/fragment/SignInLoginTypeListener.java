/*
 * Forwards each login-type change from a login type layout to SignInFragment's static handler,
 * passing the stored target and the new type index.
 */
package com.alvavia.android.login.user.fragment;

import com.alvavia.android.login.widget.LoginTypeLayout;
import com.taobao.android.tcrash.TCrashCallbacks;

public final class SignInLoginTypeListener implements LoginTypeLayout.LoginTypeListener, TCrashCallbacks.IntCallback {
    public final Object target;

    public SignInLoginTypeListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onLoginTypeChanged(int i) {
        SignInFragment.onLoginTypeChanged((SignInFragment) this.target, i);
    }
}
