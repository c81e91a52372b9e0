/*
 * Screen for entering a new password twice; checkRetypePasswordValid reports whether the repeated
 * entry is accepted.
 */
package com.alvavia.android.login.user.view;

import com.alvavia.android.login.core.basic.IView;
import com.alvavia.android.login.user.validator.callback.PasswordChecker;

/**
 * Desc: 忘记密码输入密码页面
 */
public interface RetypePasswordView extends IView,
        PasswordChecker {
    boolean checkRetypePasswordValid(String password);
}
