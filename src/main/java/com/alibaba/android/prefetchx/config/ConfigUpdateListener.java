/*
 * Forwards remote config updates for the "prefetchx_jsmodule_content" group to a JSModuleListener,
 * passing the configV2 content, version and a from-cache flag, but only when the version differs
 * from the last one recorded on the shared JSModuleConfigImpl.
 */
package com.alibaba.android.prefetchx.config;

import android.text.TextUtils;

import com.alibaba.android.prefetchx.core.jsmodule.PFJSModule;
import com.taobao.orange.OConfigListener;

import java.util.Map;

final class ConfigUpdateListener implements OConfigListener {
    final RemoteConfig.JSModuleConfigImpl callback;
    final ConfigMarker listener;

    ConfigUpdateListener(RemoteConfig.JSModuleConfigImpl jsModuleConfig, PFJSModule.JSModuleListener jSModuleListener) {
        this.callback = jsModuleConfig;
        this.listener = jSModuleListener;
    }

    @Override
    public final void onConfigUpdate(String str, Map<String, String> map) {
        if ("prefetchx_jsmodule_content".equals(str)) {
            // Only the exact string "true" counts; a missing entry gives false.
            boolean equals = "true".equals(map.get("fromCache"));
            String d = RemoteConfig.getConfig("prefetchx_jsmodule_content", "configV2", "");
            String d2 = RemoteConfig.getConfig("prefetchx_jsmodule_content", "version", "");
            // Locking this listener keeps compare, notify and record together, so two updates
            // cannot both notify one version.
            synchronized (this) {
                // only notify when the published version actually changed
                if (!TextUtils.equals(this.callback.lastVersion, d2)) {
                    ((PFJSModule.JSModuleListener) this.listener).onConfigChanged(d, d2, equals);
                    this.callback.lastVersion = d2;
                }
            }
        }
    }
}
