/*
 * Handles a cancelled FIDO registration task by recording a failed registration with reason
 * "cancel", then sending the error "Cancel" to the callback.
 */
package com.alvavia.android.login.utils;

import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.google.android.gms.tasks.OnCanceledListener;

public final class FidoCancelListener implements OnCanceledListener {
  public final StatusCallback callback;
  public final boolean isH5;
  public final String source;

  @Override
  public final void onCanceled() {
    // H5 flows log an empty source; native flows log the source given at construction.
    LoginAnalytics.trackFidoRegister(isH5 ? "h5" : "native", "fail", "cancel", isH5 ? "" : source);
    callback.onError("Cancel", false);
  }

  public FidoCancelListener(StatusCallback callback, String source, boolean isH5) {
    this.isH5 = isH5;
    this.source = source;
    this.callback = callback;
  }
}
