/*
 * Holds one deferred email OTP status check: each run asks the presenter to check the captured
 * confirmation token once.
 */
package com.alvavia.android.login.user.presenter.verify;

final class EmailOtpStatusTask implements Runnable {
  final VerifyEmailOtpPresenter presenter;
  final String confirmationToken;

  EmailOtpStatusTask(VerifyEmailOtpPresenter presenter, String confirmationToken) {
    this.presenter = presenter;
    this.confirmationToken = confirmationToken;
  }

  @Override
  public final void run() {
    presenter.checkEmailOtpStatus(confirmationToken);
  }
}
