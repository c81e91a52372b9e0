/*
 * Edit callback for the phone-number field that logs one login analytics event each time it gains
 * focus; losing focus and text changes do nothing.
 */
package com.alvavia.android.login.user.fragment;

import android.text.Editable;

import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.widget.ClearableEditText;

final class PhoneInputFocusCallback implements ClearableEditText.OnEditUpdateCallback {

  @Override
  public final void onFocusChange(boolean hasFocus) {
    if (hasFocus) {
      LoginAnalytics.trackLogin("/buyer_member.member_login.inputbox_click");
    }
  }

  @Override
  public final void onTextChange(Editable s) {

  }
}
