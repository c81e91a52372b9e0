package com.zalnotra.msg.notification.data;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.controller.sp.PushSharedPrefs;
import com.zalnotra.controller.orange.OrangeConfigs;

/**
 * Loads the notification scenes' remote switches (the "ns_push_middleware" config that the main
 * process forwards and stores) into the in-memory config cache of this process.
 */
public final class NotifyConfigLoader {
    private NotifyConfigLoader() {
    }

    public static void load(Context context) {
        String stored = PushSharedPrefs.getRemoteConfigSwitch();
        // When nothing is stored yet (null or empty), the cache is left as it is.
        if (!TextUtils.isEmpty(stored)) {
            OrangeConfigs.updateConfig(stored);
        }
    }
}
