/*
 * Turns a failed Play services task into a negative check result: the exception is dropped and the
 * held StatusCallback gets false.
 */
package com.alvavia.android.login.utils;

import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.google.android.gms.tasks.OnFailureListener;

public final class CallbackFailureListener implements OnFailureListener {
  public final StatusCallback callback;

  @Override
  public final void onFailure(Exception e) {
    callback.onCheckResult(false);
  }

  public CallbackFailureListener(StatusCallback callback) {
    this.callback = callback;
  }
}
