/*
 * Fills Smart Lock credentials into the sign-in view and then starts an account login.
 * SignInPresenter uses it for result code 30002.
 */
package com.alvavia.android.login.user.presenter.signin;

import com.alvavia.android.login.auth.smartlock.SmartLockCredentialCallback;

/**
 * Smart Lock Auto Login Listener
 */
public final class SmartLockAutoLoginListener implements SmartLockCredentialCallback {
  public final SignInPresenter presenter;

  public SmartLockAutoLoginListener(SignInPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onCredentialReceived(String username, String password) {
    if (presenter.getView() != null) {
      presenter.getView().autoFillAccountBySmartLock(username, password);
      // Must come after the fill: loginWithAccount reads the account and password back from the
      // view, and null means no check data.
      presenter.loginWithAccount(null);
    }
  }
}
