/*
 * Mirrors a compound button's checked state into the static LazLoginService.oneClickLoginEnabled
 * flag on every toggle.
 */
package com.alvavia.android.login.widget;

import android.widget.CompoundButton;

import com.alvavia.android.login.remote.LazLoginService;
import com.alvavia.android.login.user.fragment.LogMessageHelper;

public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AuthDialogs.AuthDialogTarget fragment;

    public AgreementCheckListener(LogMessageHelper logMessageHelper) {
        this.fragment = logMessageHelper;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The flag is static, so the last toggle from any listener instance wins, and unchecking
        // sets it back to false.
        LazLoginService.oneClickLoginEnabled = isChecked;
    }
}
