/*
 * Feeds one PopLayer config type from a single OrangeConfig namespace. The constructor stores the
 * type and namespace, addConfigObserver listens for updates on it and asks the PopLayer to refresh
 * that type's cache, and getConfigItemByKey reads values back. For type 2 only,
 * initializeConfigContainer must run first to fetch the observer config-set key, which
 * getConfigItemByKey handles differently from other keys. Updates are ignored outside the main
 * process and while persistent mocking is on.
 */
package com.zalnotra.android.poplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Entrance class to PopLayer's Orange config Adapter.
 */
public final class OrangeConfigAdapter implements IConfigAdapter {
    /**
     * Holds only the namespace given to the constructor, but registration and lookups treat it as
     * a list.
     */
    private final ArrayList<String> configNamespaces = new ArrayList<>();
    private final int configType;
    private final String configGroup;
    /**
     * Stays null for types other than 2 and until initializeConfigContainer runs, so the set-key
     * branch in getConfigItemByKey is skipped.
     */
    private String observerConfigSetKey;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void initializeConfigContainer(Context context, PopLayer popLayer) {
        if (configType == 2) {
            observerConfigSetKey = com.alibaba.poplayer.trigger.page.b_2.F().mConfigMgr.getObserverConfigSetKey();
        }
    }

    public OrangeConfigAdapter(int configType, String configNamespace) {
        this.configType = configType;
        this.configGroup = configNamespace;
        this.configNamespaces.add(configGroup);
    }

    /**
     * register the config observer so update listener can be register
     * to update the config cache.
     * {@link PopLayer#updateCacheConfigAsync(int, String)}}
     *
     * @param context  global context
     * @param popLayer the full functional {@link PopLayer}
     */
    @Override
    public void addConfigObserver(Context context, final PopLayer popLayer) {
        OrangeConfig.getInstance().registerListener(configNamespaces.toArray(new String[configNamespaces.size()]), new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> configs) {
                long time = System.currentTimeMillis();
                boolean mainProcess = false;
                try {
                    mainProcess = PopLayer.getReference().isMainProcess();
                    // Only the main process refreshes its cache; other processes drop the update.
                    if (!mainProcess) {
                        return;
                    }
                    String updateVer = "";
                    // A missing map, a missing key or a null value all become an empty version
                    // string, so the refresh and the logs never receive null.
                    if (null != configs && configs.containsKey("configVersion")) {
                        updateVer = configs.get("configVersion");
                    }
                    if (updateVer == null) {
                        updateVer = "";
                    }
                    safeCallIsMocking(group, updateVer);
                } catch (Throwable t) {
                    com.alibaba.poplayer.utils.MtopProvider.logException(false, "onConfigUpdate error", t);
                }
            }

            private void safeCallIsMocking(final String group, final String ver) {
                // While persistent mocking is on, the update is only logged and the cache is left
                // untouched.
                if (PopLayerMockManager.g().isPersistentMocking()) {
                    com.alibaba.poplayer.utils.MtopProvider.logCommonInfo(
                            "configUpdate", "",
                            "is mocking. configGroup=" + group +
                                    ",configVersion=" + ver);
                    return;
                }
                //update the cache async.
                popLayer.updateCacheConfigAsync(configType, ver);
                // After the refresh for this adapter's type is queued, the update is logged, and
                // the same version and namespace params go to both the track adapter and the
                // monitor call.
                com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("configUpdate", "", "configGroup=" + configGroup + ",configVersion=" + ver);

                Map<String, String> params = new HashMap();
                params.put("orangeUpdateVersion", ver);
                params.put("orangeNamespace", configGroup);
                com.alibaba.poplayer.track.c_2.a().d("configUpdate", "", null, params);
                com.taobao.monitor.olympic.plugins.wakelock.a_2.h("orangeConfigUpdate", "LazPopLayer", params);
            }
        }, true);
    }

    /**
     * obtain the config item by the given key.
     *
     * @param context global context.
     * @param key     the key that maps to a specific config.
     * @return the config value, or an empty string if none is found.
     */
    @Override
    public String getConfigItemByKey(Context context, String key) {
        String config = "";

        // For the observer set key, the non-empty values of all namespaces are joined with commas;
        // with the single namespace held here, that is just its value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(observerConfigSetKey) && key.equals(observerConfigSetKey)) {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < configNamespaces.size(); i++) {
                String lgroup = configNamespaces.get(i);
                String value = OrangeConfig.getInstance().getConfig(lgroup, key, "");
                if (!TextUtils.isEmpty(value)) {
                    if (i > 0) {
                        builder.append(",");
                    }
                    builder.append(value);
                }
            }

            config = builder.toString();
        } else {
            if (TextUtils.isEmpty(config)) {
                // Any other key returns the first non-empty value found across the namespaces, or
                // the empty default when none has it.
                for (String lgroup: configNamespaces) {
                    config = OrangeConfig.getInstance().getConfig(lgroup, key, "");
                    if (!TextUtils.isEmpty(config)) {
                        break;
                    }
                }
            }
        }
        return config;
    }
}
