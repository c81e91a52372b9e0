/*
 * Success handler that launches the PendingIntent returned by a Play services task from the given
 * activity, so the result comes back to that activity.
 */
package com.alvavia.android.login.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Bundle;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.google.android.gms.tasks.OnSuccessListener;

public final class FidoLoginSuccessListener implements OnSuccessListener {

    public final Activity activity;

    public final StatusCallback callback;

    public FidoLoginSuccessListener(Activity activity, StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        // The task result must be a PendingIntent; anything else fails this cast.
        PendingIntent pendingIntent = (PendingIntent) result;
        try {
            IntentSender intentSender = pendingIntent.getIntentSender();
            // Request code 200 identifies the result; there is no fill-in intent, the flag masks
            // are zero and the options bundle is empty.
            activity.startIntentSenderForResult(intentSender,
                    200,
                    null,
                    0,
                    0,
                    0,
                    new Bundle());
        } catch (IntentSender.SendIntentException e) {
            MrvLogger.reportException("login", "FidoBiometricUtils.fidoBiometricLogin", e);
            // If the intent cannot be sent, the error is reported and the flow ends through
            // onDone.
            callback.onDone();
        }
    }
}
