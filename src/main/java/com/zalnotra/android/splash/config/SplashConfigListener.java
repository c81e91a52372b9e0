package com.zalnotra.android.splash.config;

import com.taobao.orange.OConfigListener;

import java.util.Map;

/**
 * When the splash config namespace changes remotely, the kept values are dropped so the next
 * splash decision reads the new ones.
 */
final class SplashConfigListener implements OConfigListener {
    @Override
    public void onConfigUpdate(String namespace, Map<String, String> args) {
        // Every kept key is cleared, whichever namespace changed; args is not read.
        OrangeConfigHelper.clearCache();
    }
}
