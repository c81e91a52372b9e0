/*
 * Makes the settings view's privacy protect container visible when run.
 */
package com.zalnotra.settings.setting.view;

import android.view.View;

final class RevealViewRunnable implements Runnable {
    final SettingViewImpl settingView;

    RevealViewRunnable(SettingViewImpl settingView) {
        this.settingView = settingView;
    }

    @Override
    public final void run() {
        // A null container turns the run into a no-op rather than throwing.
        if (this.settingView.privacyProtectContainer != null) {
            this.settingView.privacyProtectContainer.setVisibility(View.VISIBLE);
        }
    }
}
