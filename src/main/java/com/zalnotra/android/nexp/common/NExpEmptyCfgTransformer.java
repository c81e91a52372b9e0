/*
 * Watches the nexp_orange_swtich remote-config namespace and, on each update, turns a JSON config
 * node into an NExpDiagnoseConfig that it hands to the callback. startListening registers the
 * listener. Each update calls loadConfig with configKey, which parses that node or falls back to
 * the biz_common node with a built-in default. applyConfig then picks the per-business block under
 * nexp_diagnose_detail keyed by bizKey and fills in the main entries it lacks. parseConfig runs
 * before the result is delivered, and the watcher field is replaced by a new object on every
 * update.
 */
package com.zalnotra.android.nexp.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpBaseConfig;
import com.zalnotra.android.remoteconfig.ConfigUpdateListener;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;
import com.zalnotra.core.Config;

import java.util.Map;
import java.util.Objects;

public final class NExpEmptyCfgTransformer {
    public static final class NExpDiagnoseConfig extends NExpBaseConfig {
        /**
         * With a null mainCfgCache, containsKey throws, the catch swallows it and config is left
         * unassigned. Example: main {a:1, nexp_diagnose_detail:{x:{b:2}}} with subKey x yields
         * {b:2, a:1}; with subKey y or an empty subKey, the whole main object is used.
         */
        public final void applyConfig(String subKey, JSONObject mainCfgCache) {
            final JsonObjs jsonObjs = new JsonObjs();
            try {
                jsonObjs.main = mainCfgCache;
                {
                    if (mainCfgCache.containsKey("nexp_diagnose_detail")) {
                        JSONObject obj = mainCfgCache.getJSONObject("nexp_diagnose_detail");
                        if (obj != null
                                && !TextUtils.isEmpty(subKey)
                                && obj.containsKey(subKey)) {
                            jsonObjs.sub = obj.getJSONObject(subKey);
                        }
                    }
                }
                if (Config.DEBUG) {
                    Objects.toString(jsonObjs.main);
                }
                if (jsonObjs.sub != null) {
                    if (Config.DEBUG) {
                        Objects.toString(jsonObjs.sub);
                    }
                    // the sub config inherits every main entry it does not override
                    for (Map.Entry<String, Object> entry : jsonObjs.main.entrySet()) {
                        if (!jsonObjs.sub.containsKey(entry.getKey())) {
                            // Main's own nexp_diagnose_detail entry is skipped, so the detail map
                            // is not copied into the block taken from it.
                            if (!TextUtils.equals(entry.getKey(), "nexp_diagnose_detail")) {
                                jsonObjs.sub.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    if (Config.DEBUG) {
                        Objects.toString(jsonObjs.sub);
                    }
                }
                // When no block matched subKey, main is used as is; if an exception occurs
                // earlier, this assignment never runs.
                this.config = jsonObjs.sub != null ? jsonObjs.sub : jsonObjs.main;
            } catch (Exception e) {
                // a malformed config is ignored
            }
        }

        @Override
        public final int getChannelCode() {
            {
                // A channelCode of zero or below maps to EMPTY_CFG_CHANNEL_CODE.
                return channelCode > 0 ? channelCode : NExpChannelCodes.EMPTY_CFG_CHANNEL_CODE;
            }
        }
    }

    /**
     * Scratch pair used by applyConfig: main is the whole node, and sub is the per-business block,
     * which stays null when none matched.
     */
    public static class JsonObjs {
        public JSONObject sub;
        public JSONObject main;
    }

    private ConfigCallback callback;
    private NExpDiagnoseConfig watcher;

    private String configKey;
    private String bizKey;

    public NExpEmptyCfgTransformer(String configKey, String bizKey, ConfigCallback callback) {
        this.configKey = configKey;
        this.bizKey = bizKey;
        this.callback = callback;
    }

    /**
     * The update arguments are ignored, and the node is reread by configKey on every update.
     */
    public final void startListening() {
        {
            RemoteConfigSys.getInstance()
                    .registerKeyListener(
                            "nexp_orange_swtich",
                            new ConfigUpdateListener() {
                                @Override
                                public void onConfigUpdate(
                                        String module, RemoteConfigUpdateInfo updateInfo) {
                                    // A null result skips both the update and the callback.
                                    // Otherwise a fresh config is merged, parsed and then
                                    // delivered, and a null callback is tolerated.
                                    JSONObject cfgObj = loadConfig(configKey);
                                    if (cfgObj != null) {
                                        watcher = new NExpDiagnoseConfig();
                                        watcher.applyConfig(bizKey, cfgObj);
                                        watcher.parseConfig();
                                        if (callback != null) {
                                            callback.onConfigReady(watcher);
                                        }
                                    }
                                }
                            });
        }
    }

    /**
     * Returns the parsed node named by the argument, or else the parsed biz_common node. An empty
     * name, or a node that yields no object, falls through to biz_common, whose default text
     * {nexp_diagnose_on:true, nexp_diagnose_sample:10000} is used when that node is absent.
     */
    private static JSONObject loadConfig(String nextOrJumpNode) {
        JSONObject obj = null;
        {
            if (!TextUtils.isEmpty(nextOrJumpNode)) {
                String tObj =
                        RemoteConfigSys.getInstance()
                                .getString("nexp_orange_swtich", nextOrJumpNode, "");
                try {
                    obj = JSON.parseObject(tObj);
                } catch (Exception e) {
                }
                if (obj != null) {
                    return obj;
                }
            }
            // fall back to the shared default node
            String tObj =
                    RemoteConfigSys.getInstance()
                            .getString(
                                    "nexp_orange_swtich",
                                    "biz_common",
                                    "{\"nexp_diagnose_on\":true,\"nexp_diagnose_sample\":10000}");
            // Reaching this point means the first parse gave no object, so a failure here makes
            // the method return null.
            try {
                obj = JSON.parseObject(tObj);
            } catch (Exception e) {
            }
        }
        if (Config.DEBUG) {
            Objects.toString(obj);
        }
        return obj;
    }
}
