/*
 * Forwards OrangeConfig update callbacks to a ConfigUpdateListener, turning the library's result
 * map into a RemoteConfigUpdateInfo.
 */
package com.zalnotra.android.remoteconfig;

import com.taobao.orange.OConfigListener;

import java.util.Map;

public final class OrangeListenerAdapter implements OConfigListener {
    private ConfigUpdateListener listener;

    public OrangeListenerAdapter(ConfigUpdateListener listener) {
        this.listener = listener;
    }

    @Override // com.taobao.orange.OConfigListener
    public void onConfigUpdate(String namespace, Map<String, String> result) {
        RemoteConfigUpdateInfo info = new RemoteConfigUpdateInfo();
        boolean fromCache = true;
        // Only the exact string "true" marks a cached result; a missing key or "TRUE" gives false.
        if (!"true".equals(result.get("fromCache"))) {
            fromCache = false;
        }
        info.isFromCache = fromCache;
        info.latestVersion = result.get("configVersion");
        ConfigUpdateListener configUpdateListener = this.listener;
        // With no listener the update is dropped.
        if (configUpdateListener != null) {
            configUpdateListener.onConfigUpdate(namespace, info);
        }
    }
}
