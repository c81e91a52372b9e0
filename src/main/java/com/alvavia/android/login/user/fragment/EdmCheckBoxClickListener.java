/*
 * Sends a click event to the analytics tracker when the newsletter switch on the email
 * create-account page is tapped. It does not read or change the switch's checked state.
 */
package com.alvavia.android.login.user.fragment;

import android.view.View;

import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.widget.listener.AbsSingleClickListener;

final class EdmCheckBoxClickListener extends AbsSingleClickListener {

    @Override public void onSingleClick(View v) {

        UtEventHelper.sendClickEvent("member_email_create_account", "/member_email_create_account.edm_check_box_click", "", "",
                android.taobao.windvane.jsbridge.k_2.b("register_type", "email"));
    }
}
