/*
 * Receives the registration PendingIntent from a successful FIDO task and launches it from the
 * held activity. If the intent cannot be sent, it logs the error and records a failed
 * registration. It then reports the message to the callback, or "Error" when the message is empty.
 */
package com.alvavia.android.login.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.google.android.gms.tasks.OnSuccessListener;

public final class FidoRegisterSuccessListener implements OnSuccessListener {
  public final Activity activity;
  public final StatusCallback callback;
  public final boolean isH5;
  public final String source;

  @Override
  public final void onSuccess(Object result) {
    final PendingIntent pendingIntent = (PendingIntent) result;
    try {
      // The result comes back to this activity under request code 100; no fill-in intent or flag
      // changes are given, and the options Bundle is empty.
      activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 100, null, 0, 0, 0, new Bundle());
    } catch (IntentSender.SendIntentException e) {
      // The logged location names the registration routine that set up this listener, not this
      // class.
      MrvLogger.error("login", "FidoBiometricUtils.fidoBiometricRegister", e);
      LoginAnalytics.trackFidoRegister(isH5 ? "h5" : "native", "fail", e.getMessage(), isH5 ? "" : source);
      callback.onError(TextUtils.isEmpty(e.getMessage()) ? "Error" : e.getMessage(), false);
    }
  }

  public FidoRegisterSuccessListener(Activity activity, boolean isH5, String source, StatusCallback callback) {
    this.activity = activity;
    this.isH5 = isH5;
    this.source = source;
    this.callback = callback;
  }
}
