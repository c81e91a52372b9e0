/*
 * Verification-code screen contract: it supplies the typed code and account, the EDM A/B group
 * string and the checkbox state, and it receives success or failure of a code request and failure
 * of code verification.
 */
package com.alvavia.android.login.user.view;

import com.alvavia.android.login.core.basic.IView;
import com.alvavia.android.login.user.validator.callback.VerifyCodeErrorCallback;

/**
 *  @Desc:验证码页面View
 */
public interface VerifyCodeView2 extends IView, VerifyCodeErrorCallback {
    /**
     * 获取用户输入的验证码
     */
    String getInputCode();

    /**
     * 获取用户输入的账户
     */
    String getInputAccount();

    /**
     * 申请验证码成功
     */
    void showRequestCodeSuccess();

    /**
     * 申请验证码失败
     */
    void showRequestCodeFailed(String errorCode, String errorMsg);

    /**
     * 验证验证码失败
     */
    void showVerifyCodeFailed(String errorCode, String errorMsg);

    /**
     * 获取edm abtest分组
     *
     * @return 分组字符串
     */
    String getEdmAbTest();

    boolean getEdmIsChecked();
}
