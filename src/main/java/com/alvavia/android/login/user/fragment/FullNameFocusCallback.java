/*
 * Focus callback for the full-name field in CompleteProfileFragment. Each time the field gains
 * focus it tracks a member-info click through LoginAnalytics, and it does nothing on losing focus
 * or when the text changes.
 */
package com.alvavia.android.login.user.fragment;

import android.text.Editable;

import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.widget.ClearableEditText;

final class FullNameFocusCallback implements ClearableEditText.OnEditUpdateCallback {
    @Override // com.alvavia.android.login.widget.ClearableEditText.OnEditUpdateCallback
    public final void onFocusChange(boolean z) {
        if (z) {
            LoginAnalytics.trackMemberInfo("/buyer_member.member_info.full_name_click");
        }
    }

    @Override // com.alvavia.android.login.widget.ClearableEditText.OnEditUpdateCallback
    public final void onTextChange(Editable editable) {
    }
}
