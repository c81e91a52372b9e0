/*
 * Sign-up screen contract. The presenter reads the prefix, account, password, policy checkbox and
 * EDM checkbox, then reports email or phone code-request errors, a social policy dialog with an
 * agreement type, a prompt to accept the policy, and a sign-up equity JSON. Field errors arrive
 * through the inherited mobile, email and password callbacks.
 */
package com.alvavia.android.login.user.view;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.core.basic.IView;
import com.alvavia.android.login.user.validator.callback.EmailErrorCallback;
import com.alvavia.android.login.user.validator.callback.MobileErrorCallback;
import com.alvavia.android.login.user.validator.callback.PasswordChecker;
import com.alvavia.android.login.user.validator.callback.PasswordErrorCallback;

/**
 * Desc: 注册页面View
 */
public interface SignUpView extends IView,
        MobileErrorCallback,
        EmailErrorCallback,
        PasswordChecker,
        PasswordErrorCallback {

    String getMobilePrefix();

    String getInputAccount();

    String getInputPassword();

    /**
     * 是否勾选政策条款
     */
    boolean isAgreePolicyUsage();

    boolean getEdmIsChecked();

    void showRequestEmailCodeError(String errorCode, String errorMsg);

    void showRequestPhoneCodeError(String errorCode, String errorMsg);


    /**
     * 其他平台登录时，弹出政策确认的弹框
     */
    void showSocialPolicyAgreementDialog(SocialAccount socialAccount, String argeeType);

    void showAgreePolicyUsageDialog();

    void showSignUpEquity(JSONObject equity);
}
