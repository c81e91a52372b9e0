/*
 * Check-change listener for the EDM checkbox that sends a member_signup click event tagged with
 * the email register type, whether the box was checked or cleared.
 */
package com.alvavia.android.login.user.fragment;

import android.taobao.windvane.jsbridge.k_2;
import android.widget.CompoundButton;

import com.alvavia.android.login.tracker.UtEventHelper;

final class EdmCheckBoxListener implements CompoundButton.OnCheckedChangeListener {

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    UtEventHelper.sendClickEvent("member_signup",
        "/authorize_personal.edm_check_box_click",
        "",
        "",
        k_2.b("register_type", "email"));
  }
}
