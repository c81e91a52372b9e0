/*
 * Forwards each PrivacyConfigManager update to SettingViewImpl.scheduleReveal, passing the view
 * given at construction.
 */
package com.zalnotra.settings.setting.view;

import com.zalnotra.settings.setting.configs.PrivacyConfigManager;

final class ConfigUpdateListener implements PrivacyConfigManager.UpdateListener {
    final SettingViewImpl settingView;

    ConfigUpdateListener(SettingViewImpl settingView) {
        this.settingView = settingView;
    }

    @Override  // com.zalnotra.settings.setting.configs.PrivacyConfigManager.UpdateListener
    public final void onUpdate() {
        SettingViewImpl.scheduleReveal(this.settingView);
    }
}
