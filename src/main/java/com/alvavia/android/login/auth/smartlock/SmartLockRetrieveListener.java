/*
 * Passes the completed credential-request task to SmartLockManager.handleRetrieveResult, together
 * with the manager and callback stored at construction; the SmartLockAutoFillListener argument is
 * kept as a SmartLockCredentialCallback.
 */
package com.alvavia.android.login.auth.smartlock;

import androidx.annotation.NonNull;

import com.alvavia.android.login.user.presenter.signin.SmartLockAutoFillListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SmartLockRetrieveListener implements OnCompleteListener {

    public final SmartLockCredentialCallback callback;

    public final SmartLockManager manager;

    public SmartLockRetrieveListener(SmartLockManager manager, SmartLockAutoFillListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onComplete(@NonNull Task task) {
        SmartLockManager.handleRetrieveResult(manager, callback, task);
    }
}
