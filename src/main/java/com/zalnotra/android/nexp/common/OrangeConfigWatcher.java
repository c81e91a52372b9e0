/*
 * Listens to the nexp_orange_swtich namespace and, on each update, reads the router_info entry. It
 * parses that entry into an OrangeConfigModel, runs parseConfig and hands the model to the
 * callback. The namespace and key are fixed in the constructor, and startWatching only registers
 * the listener.
 */
package com.zalnotra.android.nexp.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpBaseConfig;
import com.zalnotra.android.remoteconfig.ConfigUpdateListener;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;

public final class OrangeConfigWatcher {
    private String namespace;
    private String configKey;

    private ConfigCallback callback;

    public OrangeConfigWatcher(ConfigCallback callback) {
        namespace = TextUtils.isEmpty(namespace) ? "nexp_orange_swtich" : "nexp_orange_swtich";
        // The key is fixed, so every update rereads the same router_info entry.
        configKey = "router_info";
        this.callback = callback;
    }

    public final void startWatching() {
        RemoteConfigSys.getInstance()
                .registerKeyListener(
                        namespace,
                        new ConfigUpdateListener() {
                            @Override
                            public void onConfigUpdate(
                                    String module, RemoteConfigUpdateInfo updateInfo) {
                                // Empty text ends the update with no callback, and unlike
                                // NExpEmptyCfgTransformer there is no fallback node here.
                                String cfgStr =
                                        RemoteConfigSys.getInstance()
                                                .getString(
                                                        namespace,
                                                        configKey,
                                                        "");
                                if (!TextUtils.isEmpty(cfgStr)) {
                                    JSONObject cfg = JSON.parseObject(cfgStr);
                                    if (cfg != null) {
                                        // parseConfig runs before delivery so the callback
                                        // receives an already parsed model.
                                        OrangeConfigModel model = new OrangeConfigModel(cfg);
                                        model.parseConfig();
                                        if (callback != null) {
                                            callback.onConfigReady(model);
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * Adds nothing to NExpBaseConfig beyond exposing its JSONObject constructor.
     */
    public static final class OrangeConfigModel extends NExpBaseConfig {
        public OrangeConfigModel(JSONObject config) {
            super(config);
        }
    }
}
