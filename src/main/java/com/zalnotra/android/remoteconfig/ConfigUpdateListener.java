/*
 * Callback for config changes. Backends may call the map form, which turns the "fromCache" and
 * "configVersion" entries into a RemoteConfigUpdateInfo for the abstract form. mListenerImpl keeps
 * the backend's own adapter object so later registration and removal reuse it.
 */
package com.zalnotra.android.remoteconfig;

import java.util.Map;

public abstract class ConfigUpdateListener {
    private Object mListenerImpl;

    public abstract void onConfigUpdate(String nameSpace, RemoteConfigUpdateInfo info);

    public final void onConfigUpdate(String nameSpace, Map<String, String> ext) {
        RemoteConfigUpdateInfo info = new RemoteConfigUpdateInfo();
        info.isFromCache = "true".equals(ext.get("fromCache"));
        info.latestVersion = ext.get("configVersion");
        onConfigUpdate(nameSpace, info);
    }

    protected ConfigUpdateListener setListenerImpl(Object impl) {
        this.mListenerImpl = impl;
        return this;
    }

    protected Object getListenerImpl() {
        return this.mListenerImpl;
    }
}
