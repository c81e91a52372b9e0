/*
 * Turns a failed FIDO registration task into an analytics event, tagged h5 or native, and an error
 * callback.
 */
package com.alvavia.android.login.utils;

import android.text.TextUtils;

import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.google.android.gms.tasks.OnFailureListener;

public final class FidoFailureListener implements OnFailureListener {
  public final StatusCallback callback;
  public final boolean isH5;
  public final String source;

  @Override
  public final void onFailure(Exception e) {
    // The raw exception message, which may be null, is logged as the failure reason.
    LoginAnalytics.trackFidoRegister(isH5 ? "h5" : "native", "fail", e.getMessage(), isH5 ? "" : source);
    // A null or empty message is reported as "Error", so the callback never gets an empty string.
    callback.onError(TextUtils.isEmpty(e.getMessage()) ? "Error" : e.getMessage(), false);
  }

  public FidoFailureListener(StatusCallback callback, String source, boolean isH5) {
    this.isH5 = isH5;
    this.source = source;
    this.callback = callback;
  }
}
