/*
 * Password-recovery screen that supplies the mobile prefix and the typed account, and shows a
 * failed recovery request with its error code and message.
 */
package com.alvavia.android.login.user.view;

import com.alvavia.android.login.core.basic.IView;
import com.alvavia.android.login.user.validator.callback.AccountErrorCallback;

/**
 * Desc: 找回密码页面View
 */
public interface FindPasswordView extends IView, AccountErrorCallback {
    String getMobilePrefix();

    String getInputAccount();
    /**
     * 申请找回密码失败
     */
    void showRequestFindPasswordFailed(String errorCode, String errorMsg);
}
