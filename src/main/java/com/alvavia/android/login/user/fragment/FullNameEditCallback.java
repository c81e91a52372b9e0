/*
 * Tracks the full-name field on the email create-account page. Each time the field gains focus, a
 * click event is sent, and text changes are ignored.
 */
package com.alvavia.android.login.user.fragment;

import android.text.Editable;

import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.widget.ClearableEditText;

final class FullNameEditCallback implements ClearableEditText.OnEditUpdateCallback {

    @Override
    public void onFocusChange(final boolean hasFocus) {
        if (hasFocus) {
            LoginAnalytics.trackEmailCreateAccount("/buyer_member.member_email_create_account.full_name_click");
        }
    }

    @Override
    public void onTextChange(Editable s) {
    }

}
