/*
 * Wraps a FragmentActivity to open settings destinations: a change-country dialog fragment shown
 * through the activity's support fragment manager, and two in-app URLs started through Dragon. It
 * keeps no state beyond the activity, so each method can be called on its own and more than once.
 */
package com.zalnotra.settings.setting.router;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.zalnotra.nav.Dragon;
import com.zalnotra.settings.changecountry.ChangeCountryFragmentV2;

/**
 * Page Router Controller, responsible for controlling page navigation
 */
public final class SettingNavigator {

    private final FragmentActivity activity;

    public SettingNavigator(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public final void showCountryDialog() {
        // Passes 0 here, while SettingViewImpl.showChangeCountryDialog passes 1 under the same
        // "halfScreenDialog" tag.
        ChangeCountryFragmentV2 changeCountryFragment = new ChangeCountryFragmentV2(0);
        changeCountryFragment.show(activity.getSupportFragmentManager(), "halfScreenDialog");
    }

    public final void openAccountTab() {
        Dragon.fromUrl(activity, "shop://native.m.shop.example/maintab?tab=ACCOUNT").start();
    }

    public final void openMessageSettings() {
        Dragon.fromUrl(activity, "http://native.m.shop.example/msg_setting").start();
    }
}
