/*
 * Fetches push rule config from a remote Mtop API at most once per configured interval and applies
 * it to PushConfigManager. fetchConfig runs only in the main process. It compares the time saved
 * in PushConfigPrefs with now, stores the new time, then starts the request. The success callback
 * flattens the response's global_switch and frequency objects into one key-value map and passes it
 * to PushConfigManager.applyConfigs.
 */
package com.zalnotra.controller.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.config.PushConfigKeys;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.config.PushConfigPrefs;
import com.zalnotra.msg.notification.controller.scenes.NOTIFY_SCENE;
import com.zalnotra.msg.notification.controller.scenes.NotifySceneConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public final class PushCRMConfigService {
    public static final int UNSET;

    public static void fetchConfig() {
        if (!LazGlobal.isMainProcess()) {
            return;
        }

        boolean advised = false;
        // The interval is multiplied by 60*60*1000, so it counts hours: 24 gives 86,400,000 ms.
        // With the default 0, any call after a positive time gap qualifies.
        int advisorySeconds = PushConfigManager.getConfig("push_config_request_interval", 0).intValue();
        // 阈值配置为 -1 时，不再调用接口
        if (advisorySeconds != -1) {
            // A missing saved time reads as 0, so the first fetch is due for any ordinary interval
            // unless the interval is -1.
            long lastUpdate = PushConfigPrefs.getLong(0L, "push_config_request_time_sp");
            long thisTimestamp = System.currentTimeMillis();
            long deltaMs = thisTimestamp - lastUpdate;
            advised = (long) advisorySeconds * 60L * 60L * 1000L < deltaMs;
        }

        if (!advised) {
            return;
        }

        // The time is saved before the request starts, so an error or empty response still waits a
        // full interval before the next try.
        PushConfigPrefs.putLong(System.currentTimeMillis(), "push_config_request_time_sp");

        LazMtopRequest request = new LazMtopRequest("mtop.lazada.neptune.hsf.UnitedRuleFacade.getUnitedRule", "1.0");
        LazMtopClient client = new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject jobj) {
                try {
                    Objects.toString(jobj);
                    if (jobj == null) {
                        return;
                    }
                    JSONObject gs = jobj.getJSONObject("global_switch");
                    // Nothing is applied unless global_switch is present and non-empty, even when
                    // frequency is present.
                    if (gs != null && !gs.isEmpty()) {
                        HashMap<String, String> config = new HashMap();
                        config.put("msg_frequency_control_enable", gs.getString("frequency"));
                        config.put("permission_guide_switch", gs.getString("permission_guide"));
                        config.put("promotion_switch", gs.getString("promotion"));
                        JSONObject fc = jobj.getJSONObject("frequency");
                        if (fc != null) {
                            NOTIFY_SCENE[] scenes = NOTIFY_SCENE.values();
                            int sceneCount = scenes.length;

                            // Each scene name is combined with each NotifySceneConfig.Type to form
                            // a key. Whatever frequency holds under that key, possibly null, is
                            // put in the map.
                            for (int i = 0; i < sceneCount; ++i) {
                                NOTIFY_SCENE scene = scenes[i];
                                NotifySceneConfig.Type[] types = NotifySceneConfig.Type.values();
                                int typeCount = types.length;

                                for (int j = 0; j < typeCount; ++j) {
                                    NotifySceneConfig.Type type = types[j];
                                    String key = type.getKey(scene.name());
                                    config.put(key, fc.getString(key));
                                }
                            }
                        }

                        // Keys of global_switch that PushConfigKeys.keys knows and that have
                        // non-empty values are copied under their own names. They overwrite any
                        // earlier entry with the same key, including the three mapped switches
                        // above.
                        Iterator keyIterator = gs.keySet().iterator();

                        while (keyIterator.hasNext()) {
                            String key = (String) keyIterator.next();
                            if (key == null) {
                                continue;
                            }
                            String value = gs.getString(key);
                            if (!TextUtils.isEmpty(gs.getString(key)) && PushConfigKeys.keys.get(key) != null) {
                                config.put(key, gs.getString(key));
                            }
                        }

                        PushConfigManager.applyConfigs(config);
                    }
                } catch (Throwable throwable) {
                }

            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String errorDesc) {
            }
        });
        client.start();
    }

    static {
        UNSET = 0;
    }
}
