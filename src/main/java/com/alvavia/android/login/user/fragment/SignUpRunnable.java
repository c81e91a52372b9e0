/*
 * Deferred action chosen by type: 0 relocates the loading view of an OmSignUpFragment if it is
 * added, and any other value hides the internal web view of an MrvDetailView.
 */
package com.alvavia.android.login.user.fragment;

import com.alvavia.android.pdp.core.MrvDetailView;

public final class SignUpRunnable implements Runnable {
    // Selects which action run() performs on target.
    public final int type;
    public final Object target;

    public SignUpRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                OmSignUpFragment.relocateLoadingIfAdded((OmSignUpFragment) this.target);
                return;
            default:
                MrvDetailView.hideInternalWeb((MrvDetailView) this.target);
                return;
        }
    }
}
