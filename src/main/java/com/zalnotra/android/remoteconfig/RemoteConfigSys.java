/*
 * Process-wide entry point for remote config that forwards each CloudImpl call to the backend
 * picked from implPool, which holds only OrangeCloudImpl. init2 must run once before the other
 * calls, but checkInit only logs when it has not, so calls still reach the backend. On top of
 * getConfig it offers typed getters that fall back or use a fixed value when lookup or parsing
 * fails.
 */
package com.zalnotra.android.remoteconfig;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigSys implements CloudImpl {
    private CloudImpl impl;
    /**
     * Set by the first init2 call; volatile so other threads see the change in checkInit.
     */
    private volatile boolean initialized;
    private HashMap<CloudImplType, CloudImpl> implPool;

    enum CloudImplType {
        Orange("orange");
        
        String name;

        private CloudImplType(String name) {
            this.name = name;
        }
    }

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, which the JVM
     * does once and thread-safely.
     */
    private static final class SingletonHolder {
        public static final RemoteConfigSys instance = new RemoteConfigSys();
    }

    /**
     * Throws IllegalStateException if the pool is missing or has no non-null entry for the type,
     * so each enum value needs a pool entry.
     */
    private void selectImpl(@NonNull CloudImplType implType) {
        if (this.implPool != null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(RemoteConfigSys.class.getSimpleName(), "from,type:" + implType.name);
            if (!this.implPool.containsKey(implType) || this.implPool.get(implType) == null) {
                throw new IllegalStateException("forget to put impl Class to map ?");
            }
            this.impl = this.implPool.get(implType);
            return;
        }
        throw new IllegalStateException("mImplPool is null");
    }

    public static RemoteConfigSys getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Public, so instances besides the singleton can be made. Each fills its own pool and selects
     * Orange, so impl is already set before init2.
     */
    public RemoteConfigSys() {
        this.initialized = false;
        this.implPool = new HashMap<>();
        this.implPool.put(CloudImplType.Orange, new OrangeCloudImpl());
        selectImpl(CloudImplType.Orange);
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void init2(@NonNull Context context, @NonNull RemoteInitConfig config) {
        if (!this.initialized) {
            if (this.impl == null) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(RemoteConfigSys.class.getSimpleName(), "init,will use default impl:CloudImplType.Orange");
                selectImpl(CloudImplType.Orange);
            }
            this.initialized = true;
            this.impl.init2(context, config);
        }
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void registerListener(String[] nameSpaces, ConfigUpdateListener listener) {
        checkInit();
        this.impl.registerListener(nameSpaces, listener);
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void removeListener(String[] nameSpaces) {
        checkInit();
        this.impl.removeListener(nameSpaces);
    }

    /**
     * Logs only and never throws, so the call that follows still reaches the backend.
     */
    private void checkInit() {
        if (!this.initialized || this.impl == null) {
            if (com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.p()) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(RemoteConfigSys.class.getSimpleName(), "forget to init ?");
            }
        }
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public RemoteData getConfig(String group, String key, String defaultValue) {
        checkInit();
        return this.impl.getConfig(group, key, defaultValue);
    }

    public String getString(String group, String key, String defaultValue) {
        RemoteData config = getConfig(group, key, defaultValue);
        // asString turns null data into "null", so defaultValue comes back only when the
        // RemoteData itself is null.
        return config != null ? config.asString() : defaultValue;
    }

    /**
     * Parses the value as a decimal int: "12" gives 12, while "abc" or an empty value is logged
     * and returns Integer.MIN_VALUE. defaultValue is parsed only when getConfig returns null, and
     * that parse can throw NumberFormatException.
     */
    public int getInt(String group, String key, String defaultValue) {
        RemoteData config = getConfig(group, key, defaultValue);
        int value = Integer.MIN_VALUE;
        if (config == null) {
            return Integer.parseInt(defaultValue);
        }
        try {
            value = Integer.parseInt(config.asString());
        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(RemoteData.class.getSimpleName(), "data parse boolean error:", e);
        }
        return value;
    }

    /**
     * Boolean.parseBoolean never throws and ignores case: "TRUE" gives true, while "1" or "yes"
     * gives false. A null RemoteData falls back to parsing defaultValue.
     */
    public boolean getBoolean(String group, String key, String defaultValue) {
        RemoteData config = getConfig(group, key, defaultValue);
        boolean value = false;
        if (config == null) {
            return Boolean.parseBoolean(defaultValue);
        }
        try {
            value = Boolean.parseBoolean(config.asString());
        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(RemoteData.class.getSimpleName(), "data parse boolean error:", e);
        }
        return value;
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public Map getAllConfigs() {
        checkInit();
        return this.impl.getAllConfigs();
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void registerListeners(String[] nameSpaces, ConfigUpdateListener listener) {
        checkInit();
        this.impl.registerListeners(nameSpaces, listener);
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void registerKeyListener(String key, ConfigUpdateListener listener) {
        checkInit();
        this.impl.registerKeyListener(key, listener);
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void removeConfigListener(ConfigUpdateListener listener) {
        checkInit();
        this.impl.removeConfigListener(listener);
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void removeNamespaceListener() {
        checkInit();
        this.impl.removeNamespaceListener();
    }
}
