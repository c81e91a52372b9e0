/*
 * Fills Smart Lock credentials into the sign-in view without starting a login, and is used for
 * result code 30004. If the view is gone, nothing happens.
 */
package com.alvavia.android.login.user.presenter.signin;

import com.alvavia.android.login.auth.smartlock.SmartLockCredentialCallback;

public final class SmartLockFillListener implements SmartLockCredentialCallback {
  public final SignInPresenter presenter;

  public SmartLockFillListener(SignInPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onCredentialReceived(String username, String password) {
    if (presenter.getView() != null){
      presenter.getView().autoFillAccountBySmartLock(username, password);
    }
  }
}
