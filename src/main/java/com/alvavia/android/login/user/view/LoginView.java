/*
 * Password login screen contract. The presenter reads the mobile prefix, account, password and
 * phone inputs, then reports login failures, code-request errors, the results of the
 * user-existence check, a social-login policy dialog, and autofill of a stored account and
 * password. Field errors arrive through the inherited mobile, account and password callbacks.
 */
package com.alvavia.android.login.user.view;

import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.core.basic.IView;
import com.alvavia.android.login.user.validator.callback.AccountErrorCallback;
import com.alvavia.android.login.user.validator.callback.MobileErrorCallback;
import com.alvavia.android.login.user.validator.callback.PasswordErrorCallback;

/**
 * Desc: 密码登录页面View
 */
public interface LoginView extends IView,
        MobileErrorCallback,
        AccountErrorCallback,
        PasswordErrorCallback {

    String getMobilePrefix();

    String getInputAccount();

    String getInputPassword();

    String getInputPhone();

    /**
     * 登录失败
     */
    void showLoginFailed(String errorCode, String errorMsg);
    /**
     * 申请验证码失败
     */
    void showRequestPhoneCodeError(String msg);


    /**
     * 其他平台登录时，弹出政策确认的弹框
     */
    void showSocialPolicyAgreementDialog(SocialAccount socialAccount);

    void checkUserExistSuccess();

    void checkUserExistError(String errMsg);

    void autoFillAccountBySmartLock(String account, String password);
}
