/*
 * Records an analytics event each time the account input box gains focus and ignores text edits;
 * OmSignInFragment installs it on the account field.
 */
package com.alvavia.android.login.user.fragment;

import android.text.Editable;

import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.widget.ClearableEditText;

final class AccountEditCallback implements ClearableEditText.OnEditUpdateCallback {
    @Override
    public void onFocusChange(boolean hasFocus) {
        if (hasFocus) {
            LoginAnalytics.trackLogin("/buyer_member.member_login.login_with_account_tab.inputbox_click");
        }
    }

    @Override
    public void onTextChange(Editable s) {}
}
