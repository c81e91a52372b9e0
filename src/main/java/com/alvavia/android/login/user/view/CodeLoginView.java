package com.alvavia.android.login.user.view;

import com.alvavia.android.login.core.basic.IView;
import com.alvavia.android.login.user.validator.callback.VerifyCodeErrorCallback;

/**
 * @desc:验证码登录页面View
 */
public interface CodeLoginView extends IView, VerifyCodeErrorCallback {
    /**
     * 获取区号
     */
    String getMobilePrefix();

    /**
     * 获取用户输入的验证码
     */
    String getInputCode();

    /**
     * 获取用户输入的账户
     */
    String getInputAccount();

    /**
     * 申请验证码失败
     */
    void showRequestCodeFailed(String errorCode, String errorMsg);

    /**
     * 验证码登录失败
     */
    void showLoginFailed(String errorCode, String errorMsg);

    /**
     * 发送验证码成功
     */
    void showRequestCodeSuccess();
}
