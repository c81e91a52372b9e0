package com.alvavia.android.login.user.view;

import com.alvavia.android.login.core.basic.IView;
import com.alvavia.android.login.user.validator.callback.FullNameErrorCallback;
import com.alvavia.android.login.user.validator.callback.PasswordChecker;

/**
 * Desc: account create view
 */
public interface AccountCreateView extends IView,
        FullNameErrorCallback,
        PasswordChecker {
    /**
     * 注册成功
     */
    void accountCreateSuccess();
}
