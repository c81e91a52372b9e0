/*
 * Waits for an emailed link to be confirmed by polling. sendEmailOtp asks the model to send a
 * registration email. checkEmailOtpStatus queries the confirmation token and re-posts itself
 * through EmailOtpStatusTask while the status is UNTREATED and expireTime is still ahead. CONFIRM
 * ends the polling and exchanges the returned bizToken in checkBizToken, which then routes to
 * complete sign-up or the existing-account page. expireTime is shared state: extendExpireTime
 * opens a fresh five-minute window, and expireNow closes it.
 */
package com.alvavia.android.login.user.presenter.verify;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.ExceptionReporter;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.core.basic.NavRouter;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.AutoEmailOtpCallback;
import com.alvavia.android.login.user.model.callback.TokenCallback;
import com.alvavia.android.login.user.model.constants.LoginConstants;
import com.alvavia.android.login.user.router.LoginRouter;
import com.alvavia.android.login.user.view.CodeSentView;

public final class VerifyEmailOtpPresenter extends AbsPresenter<CodeSentView, LoginModel, LoginRouter> {
  /**
   * Polling deadline in epoch milliseconds, set to 300000 ms (5 minutes) after construction; a
   * status check reschedules only while the current time is before it.
   */
  private long expireTime = System.currentTimeMillis() + 300000;

  public VerifyEmailOtpPresenter(CodeSentView codeSentView) {
    super(codeSentView);
  }

  /**
   * An empty bizToken does nothing, not even show loading. Otherwise the reply decides the route:
   * "true" opens complete sign-up with scene new_auto_email_otp. Any other non-empty value marks a
   * login in progress and opens the existing-account page. An empty value only dismisses loading.
   */
  private void checkBizToken(String bizToken) {
    if (getView() == null) {
      return;
    }
    if (!TextUtils.isEmpty(bizToken)) {
      getView().showLoading();
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("bizToken", bizToken);
      this.model.loginByToken(jsonObject, new AutoEmailOtpCallback() {
        @Override
        public final void onResult(String value) {
        }

        @Override
        public final void onSuccess(JSONObject result) {
        }

        @Override
        public final void onSuccess(String result) {
          if (getView() == null) {
            return;
          }
          getView().dismissLoading();
          if (TextUtils.isEmpty(result)) {
            return;
          }
          if ("true".equals(result)) {
            NavRouter navRouter = router;
            Bundle bundle = new Bundle();
            bundle.putString("completeSignupScene", "new_auto_email_otp");
            navRouter.navigate("shopapp://native.m.shop.example/login_complete_sign_up", bundle);
          } else {
            LoginConstants.isLoggingIn = true;
            NavRouter navRouter = router;
            Bundle bundle = new Bundle();
            bundle.putString("existAccountScene", "verify_email_otp");
            navRouter.navigate("shopapp://native.m.shop.example/login_exist_account", bundle);
          }
        }

        @Override
        public final void onFailed(String errorCode, String errorMessage) {
          if (getView() == null) {
            return;
          }
          getView().dismissLoading();
          getView().showToast(errorMessage);
          getView().showMainUI();
        }
      });
    }
  }

  public final void checkEmailOtpStatus(String confirmationToken) {
    if (getView() == null) {
      return;
    }
    this.model.checkConfirmationTokenStatus(confirmationToken, new TokenCallback() {
      @Override
      public final void onSuccess(String status, String bizToken, String retryDelay) {
        if (getView() == null) {
          return;
        }
        if ("CONFIRM".equals(status)) {
          // Moving the deadline to now ensures that no later status check reschedules itself after
          // confirmation.
          expireNow();
          checkBizToken(bizToken);
          return;
        }
        // Fallback delay in ms, used when retryDelay does not parse: "2000" gives 2000 ms, while
        // "abc" or null throws, is reported, and leaves 3000.
        int delay = 3000;
        if ("UNTREATED".equals(status)) {
          getView().showMainUI();
          try {
            delay = Integer.parseInt(retryDelay);
          } catch (Throwable error) {
            ExceptionReporter.reportException("login", "VerifyEmailOtpPresenter.checkEmailOtpStatus", error);
          }
          // Poll the status again until the expiry time has passed.
          if (System.currentTimeMillis() < expireTime) {
            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // Looper thread such as the main thread.
            new Handler().postDelayed(
                new EmailOtpStatusTask(VerifyEmailOtpPresenter.this, confirmationToken), (long) delay);
          }
          return;
        }
        // EXPIRE closes the window. Any status other than the three handled ones does nothing,
        // which also stops the polling.
        if ("EXPIRE".equals(status)) {
          getView().showMainUI();
          expireNow();
        }
      }

      @Override
      public final void onFailed() {
        if (getView() == null) {
          return;
        }
        getView().dismissLoading();
        // The toast text is an empty string, so only the return to the main UI is visible.
        getView().showToast("");
        getView().showMainUI();
      }
    });
  }

  /**
   * Shows loading and sends only the email, with the remaining model arguments empty or null.
   * EmailOtpPresenterCallback dismisses the loading and shows the result.
   */
  public final void sendEmailOtp(String email) {
    if (getView() == null) {
      return;
    }
    getView().showLoading();
    this.model.sendEmailRegisterOtp(
        email, "", null, new EmailOtpPresenterCallback(this), null
    );
  }

  /**
   * Call this when a new email is sent, so that polling runs for a further 300000 ms from now.
   */
  public final void extendExpireTime() {
    this.expireTime = System.currentTimeMillis() + 300000;
  }

  public final void expireNow() {
    this.expireTime = System.currentTimeMillis();
  }
}
