/*
 * Fills credentials received from a Smart Lock request into the sign-in view without logging in,
 * and does nothing if the view is gone. SignInPresenter uses it when it loads saved credentials by
 * itself.
 */
package com.alvavia.android.login.user.presenter.signin;

import com.alvavia.android.login.auth.smartlock.SmartLockCredentialCallback;

/**
 * Smart Lock Fill listener
 */
public final class SmartLockAutoFillListener implements SmartLockCredentialCallback {
  public final SignInPresenter presenter;

  public SmartLockAutoFillListener(SignInPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onCredentialReceived(String username, String password) {
    if (presenter.getView() != null) {
      presenter.getView().autoFillAccountBySmartLock(username, password);
    }
  }
}
