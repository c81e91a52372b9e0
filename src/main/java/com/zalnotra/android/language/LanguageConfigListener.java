/*
 * Bridges Orange config pushes to LanguageManager: each update of a registered group logs the
 * group name and re-syncs the manager's language switches from config.
 */
package com.zalnotra.android.language;

import com.taobao.orange.OrangeConfigListenerV1;

final class LanguageConfigListener implements OrangeConfigListenerV1 {
    final LanguageManager manager;

    @Override
    public final void onConfigUpdate(String groupName, boolean isImmediately) {
        android.taobao.windvane.extra.uc.a_2.b("registerLanguageSwitchOrange:", groupName, "LazLanguageManager");
        LanguageManager.syncOrangeConfig(manager);
    }

    LanguageConfigListener(LanguageManager languagemanager) {
        manager = languagemanager;
    }
}
