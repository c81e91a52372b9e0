/*
 * Reacts to the two buttons of the logout confirmation dialog. Either button sends a custom
 * analytics hit with event id 2101 on page member_settings. The hit carries isChecked, which is
 * the current one-click-login flag as "true" or "false", and a dotted spm from
 * TrackingHelper.buildSpm. Only acceptance then logs out through the presenter.
 */
package com.zalnotra.settings.setting.view;

import com.alvavia.android.login.remote.LazLoginService;
import com.alvavia.android.login.widget.AuthDialogs;
import com.zalnotra.settings.setting.presenter.SettingPresenterImpl;
import com.zalnotra.settings.tracking.TrackingHelper;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

final class LogoutDialogListener implements AuthDialogs.DialogResultCallback {
    final SettingView2 view;

    LogoutDialogListener(SettingView2 view) {
        this.view = view;
    }

    @Override
    public final void onCancel() {
        boolean checked = LazLoginService.oneClickLoginEnabled;
        // Yields "member_settings.logout_dialog.cancel".
        String spm = TrackingHelper.buildSpm("member_settings", "logout_dialog", "cancel");
        HashMap<String, String> params = new HashMap<>();
        params.put("isChecked", String.valueOf(checked));
        params.put("spm", spm);


        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("member_settings", 2101, "/setting.oneClickLogin.logout_dialog_cancel_clk", "", "", params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override // com.alvavia.android.login.widget.AuthDialogs.DialogResultCallback
    public final void onAccept() {
        boolean checked = LazLoginService.oneClickLoginEnabled;
        // Yields "a2a4p.member_settings.logout_dialog.logout".
        String spm = TrackingHelper.buildSpm("a2a4p", "member_settings", "logout_dialog", "logout");
        HashMap<String, String> params = new HashMap<>();
        params.put("isChecked", String.valueOf(checked));
        params.put("spm", spm);


        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("member_settings", 2101, "/setting.oneClickLogin.logout_dialog_logout_clk", "", "", params);
        // The hit is sent before logout, so the click is recorded even if the cast below fails.
        // The view must be a SettingPresenterImpl at runtime, or a ClassCastException is thrown
        // here.
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        ((SettingPresenterImpl)view).logout();
    }
}
