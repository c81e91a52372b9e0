/*
 * Wraps SmartLockManager so callers need not check Google Play services. The manager exists only
 * if the constructor found them available, and while it is null each call does nothing and
 * requestPhoneHint returns false.
 */
package com.alvavia.android.login.auth.smartlock;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.user.presenter.signin.SmartLockAutoFillListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class SmartLockProxy {

    private SmartLockManager manager;

    public SmartLockProxy(Context context, int usage) {
        try {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int status = availability.isGooglePlayServicesAvailable(context);
            if (status != ConnectionResult.SUCCESS) {
                return;
            }
            // The context must be a FragmentActivity; a ClassCastException, or any other Exception
            // here, leaves manager null and is reported.
            manager = new SmartLockManager((FragmentActivity) context);
        } catch (Exception e) {
            manager = null;
            MrvLogger.reportException("login", "SmartLockProxy.SmartLockProxy", e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, SmartLockCredentialCallback callback) {
        if (manager == null) {
            return;
        }
        manager.onActivityResult(requestCode, resultCode, data, callback);
    }

    public void requestCredentials(final SmartLockAutoFillListener listener) {
        if (manager == null) {
            return;
        }
        manager.requestCredentials(listener);
    }

    public boolean requestPhoneHint() {
        if (manager == null) {
            return false;
        }
        // Returns true whenever a manager exists, whatever the manager's own result.
        manager.requestPhoneHint();
        return true;
    }

    /**
     * Turns Smart Lock off for this page: later requests, hints and saves do nothing.
     */
    public void disable() {
        // Dropping the reference is enough, since every method checks manager first. That includes
        // onActivityResult, so results from pickers already open are ignored too.
        manager = null;
    }

    public void saveCredential(String username, String password) {
        if (manager == null) {
            return;
        }
        manager.saveCredential(username, password);
    }

}
