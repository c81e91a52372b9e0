package com.alvavia.android.login.user.view;

import com.alvavia.android.login.core.basic.IView;
import com.alvavia.android.login.user.validator.callback.VerifyCodeErrorCallback;

/**
 * @desc:短信验证码已发送页面View
 */
public interface CodeSentView extends IView, VerifyCodeErrorCallback {

    /**
     * 申请验证码成功
     */
    void showRequestCodeSuccess(String countryCode);

    /**
     * 进入主页面
     */
    void showMainUI();

}
