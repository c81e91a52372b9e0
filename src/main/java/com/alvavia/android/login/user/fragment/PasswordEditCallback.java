/*
 * Tracks focus on password fields. The outer callback is set on the email create-account page's
 * password field in CompleteSignUpFragment. The nested SignIn variant sends the sign-in screen's
 * password event instead. Both react only when the field gains focus, and both ignore text edits.
 */
package com.alvavia.android.login.user.fragment;

import android.text.Editable;

import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.widget.ClearableEditText;

final class PasswordEditCallback implements ClearableEditText.OnEditUpdateCallback {

    @Override
    public void onFocusChange(final boolean hasFocus) {
        if (hasFocus) {
            LoginAnalytics.trackEmailCreateAccount("/buyer_member.member_email_create_account.password_click");
        }
    }

    @Override
    public void onTextChange(Editable s) {
    }

    /** The sign-in screen's password field: tracks its focus as a login-tab click. */
    static final class SignIn implements ClearableEditText.OnEditUpdateCallback {
        @Override
        public void onFocusChange(boolean hasFocus) {
            // Losing focus sends nothing, so each focus gain counts as one click.
            if (hasFocus) {
                LoginAnalytics.trackLogin("/buyer_member.member_login.login_with_account_tab.password_inputbox_click");
            }
        }

        @Override
        public void onTextChange(Editable s) {}
    }

}
