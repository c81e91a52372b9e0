/*
 * Relays the outcome of an email OTP send back to the presenter's view. A string success clears
 * the loading state and shows the request-code success with that string. A failure clears loading,
 * shows the error message as a toast and returns to the main UI. The JSON-success and
 * verification-required callbacks do nothing.
 */
package com.alvavia.android.login.user.presenter.verify;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.user.model.callback.EmailOtpCallback;
import com.alvavia.android.login.user.model.entity.SecureVerification;

final class EmailOtpPresenterCallback implements EmailOtpCallback {
  final VerifyEmailOtpPresenter presenter;

  EmailOtpPresenterCallback(VerifyEmailOtpPresenter verifyEmailOtpPresenter) {
    this.presenter = verifyEmailOtpPresenter;
  }

  @Override
  public final void onSuccess(JSONObject result) {
  }

  @Override
  public final void onVerificationRequired(SecureVerification secureVerification) {
  }

  @Override
  public final void onSuccess(String result) {
    // Both active handlers return early when the view is gone, so a response that arrives after
    // detach changes nothing.
    if (presenter.getView() == null) {
      return;
    }
    presenter.getView().dismissLoading();
    presenter.getView().showRequestCodeSuccess(result);
  }

  @Override
  public final void onFailed(String errorCode, String errorMessage) {
    if (presenter.getView() == null) {
      return;
    }
    presenter.getView().dismissLoading();
    presenter.getView().showToast(errorMessage);
    presenter.getView().showMainUI();
  }
}
