/*
 * Listener for remote config updates. On a change to the "nexp_orange_swtich" group it reloads
 * every module through NExpConfigManager.refreshAll; updates for other groups are ignored.
 */
package com.zalnotra.android.nexp;

import android.text.TextUtils;

import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;

final class OrangeSwitchListener extends com.zalnotra.android.remoteconfig.ConfigUpdateListener {
    final NExpConfigManager owner;

    OrangeSwitchListener(NExpConfigManager manager) {
        this.owner = manager;
    }


    @Override
    public final void onConfigUpdate(String group, RemoteConfigUpdateInfo updateInfo) {
        if (TextUtils.equals("nexp_orange_swtich", group)) {
            NExpConfigManager.refreshAll(this.owner);
        }
    }
}
