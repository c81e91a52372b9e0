/*
 * Contract for a remote-configuration backend: a one-time init2 with a RemoteInitConfig, lookups
 * returned as RemoteData, and registration or removal of ConfigUpdateListener callbacks by
 * namespace or key.
 */
package com.zalnotra.android.remoteconfig;

import android.content.Context;

import java.util.Map;

public interface CloudImpl {
    Map getAllConfigs();

    RemoteData getConfig(String group, String key, String defaultValue);

    void init2(Context context, RemoteInitConfig config);

    void registerKeyListener(String key, ConfigUpdateListener listener);

    void registerListener(String[] nameSpaces, ConfigUpdateListener listener);

    void registerListeners(String[] nameSpaces, ConfigUpdateListener listener);

    void removeConfigListener(ConfigUpdateListener listener);

    void removeListener(String[] nameSpaces);

    void removeNamespaceListener();
}
