/*
 * Whenever the remote config it is registered for changes, reads the blackList key (default
 * "password") and stores it in shared preferences; BlacklistTLogAdapter only reads that value when
 * it is constructed.
 */
package com.zalnotra.android.mtop;

import com.zalnotra.android.remoteconfig.ConfigUpdateListener;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;
import com.zalnotra.core.utils.SharedPrefHelper;

final class BlacklistConfigListener extends ConfigUpdateListener {

    @Override
    public void onConfigUpdate(String namespace, RemoteConfigUpdateInfo updateInfo) {
        String blackListText = RemoteConfigSys.getInstance().getString("mtop_tlog_config",
          "blackList", "password");
        SharedPrefHelper.putString("lazMtopTLogBlackList", blackListText);
    }
}
