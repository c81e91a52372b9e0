/*
 * Drives the forgot-password screen: it checks the account typed in the view, asks the model to
 * start a password reset, and sends the user to whatever verification page the server asks for. A
 * reset can loop. A security challenge opens a page under request 2002, and the OK result comes
 * back through onActivityResult, which runs requestPasswordReset again with the parsed challenge
 * data. A plain result opens the verification URL under request 2001. Its OK result yields a
 * bizToken, which goes to the reset-password screen with the account still shown in the view.
 * Every callback checks the view again, because the view may be gone by the time the network
 * answers.
 */
package com.alvavia.android.login.user.presenter.reset;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.FailureCallback;
import com.alvavia.android.login.user.model.entity.SecureVerification;
import com.alvavia.android.login.user.router.LoginRouter;
import com.alvavia.android.login.user.validator.callback.AccountErrorCallback;
import com.alvavia.android.login.user.view.FindPasswordView;
import com.zaldelio.android.R;

/**
 * Presenter class for finding password of account
 */
public final class FindPasswordPresenter extends AbsPresenter<FindPasswordView, LoginModel, LoginRouter> {
    public FindPasswordPresenter(FindPasswordView view) {
        super(view);
    }

    /**
     * Starts a reset for the account in the view. jsonObject is null on a first attempt. When this
     * method is called again from the 2002 result, jsonObject holds the parsed security-check
     * result, and the model sends it along with the account and prefix.
     */
    public final void requestPasswordReset(@Nullable JSONObject jsonObject) {
        // With no view attached, nothing is checked, shown or sent.
        if (getView() == null) {
            return;
        }
        String account = getView().getInputAccount();
        String mobilePrefix = getView().getMobilePrefix();
        AccountErrorCallback accountCallback = getView();
        boolean accountValid;
        // An empty account shows the required-field error and stops before any loading or request.
        // A non-empty account clears an earlier error, so a stale message does not stay on screen.
        if (TextUtils.isEmpty(account)) {
            accountCallback.showInvalidAccount(R.string.arise_login_valid_field_require_error);
            accountValid = false;
        } else {
            accountCallback.clearInvalidAccountError();
            accountValid = true;
        }
        if (accountValid) {
            // Each of the three callbacks below dismisses this loading indicator.
            getView().showLoading();
            model
                    .applyResetPassword(account,
                            mobilePrefix,
                            jsonObject,
                            new FailureCallback() {
                                @Override
                                public final void onVerificationRequired(SecureVerification verification) {
                                    if (getView() != null) {
                                        getView().dismissLoading();
                                        // The challenge page opens under request 2002, and
                                        // onActivityResult turns its OK result into a second reset
                                        // request.
                                        router.openUrlWithToken(
                                                2002,
                                                verification.token,
                                                verification.url);
                                    }
                                }

                                @Override
                                public final void onResult(String token, String url) {
                                    if (getView() != null) {
                                        getView().dismissLoading();
                                        // append the token to the url as query parameters
                                        StringBuilder builder = new StringBuilder(url);
                                        if (!TextUtils.isEmpty(token)) {
                                            builder.append(url.indexOf("?") > 0 ? "&" : "?");
                                            builder.append("token=");
                                            builder.append(token.trim());
                                            builder.append("&type=");
                                            builder.append("COMMON_VERIFICATION");
                                        }
                                        // Request 2001 is matched in onActivityResult, which reads
                                        // the bizToken from this page's result.
                                        router.navigateForResult(builder.toString(), 2001);
                                    }
                                }

                                @Override
                                public final void onFailed(String errorCode, String errorMessage) {
                                    if (getView() != null) {
                                        getView().dismissLoading();
                                        getView().showRequestFindPasswordFailed(errorCode, errorMessage);
                                    }
                                }
                            });
        }
    }

    @Override
    public final void onActivityResult(int request, int result, Intent intent) {
        // Only codes 2001 and 2002 with RESULT_OK and a parsable result do anything; every other
        // case is ignored.
        switch (request) {
            case 2001:
                if (Activity.RESULT_OK == result) {
                    JSONObject resultModel = model.parseSecurityResult(intent);
                    if (resultModel != null) {
                        // The bizToken read from the verification result is passed with the typed
                        // account to the reset screen. If the view is already gone, an empty
                        // account is passed instead.
                        String bizToken = LoginUtils.getSafeString("bizToken", "", resultModel);
                        String account = getView() != null ? getView().getInputAccount() : "";
                        router.openResetPassword(account, bizToken, false);
                    }
                }
                break;
            case 2002:
                if (Activity.RESULT_OK == result) {
                    JSONObject jsonObject = model.parseSecurityResult(intent);
                    if (jsonObject != null) {
                        // Goes back into the reset flow, this time with the challenge result
                        // attached.
                        requestPasswordReset(jsonObject);
                    }
                }
                break;
        }
    }
}
