/*
 * Maps each JSModulePojo to a Weex service named by the pojo's key: registering passes the module
 * script plus a one-entry option map holding the version, unregistering passes only the key, and
 * both log an error and return false when the engine reports failure. Both operations are static
 * and the singleton has no fields.
 */
package com.alibaba.android.prefetchx.core.jsmodule;

import android.taobao.windvane.jsbridge.HashMapFactory;

import com.alibaba.android.prefetchx.PFLogger;
import com.taobao.weex.WXSDKEngine;

/**
 * The JS Module Registry registers and unregisters JS modules as Weex services.
 */
public final class JSModuleRegistry {

    private JSModuleRegistry() {}

    private volatile static JSModuleRegistry instance = null;
    public static JSModuleRegistry getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (null == instance) {
            synchronized (JSModuleRegistry.class) {
                if (null == instance) {
                    instance = new JSModuleRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Register specific Weex Module from its jsService
     * @param pojo JSModulePojo to specify the module
     * @return If success
     */
    public static boolean registerJSModule(JSModulePojo pojo) {
        String version = pojo.version;
        String jsModule = pojo.jsModule;
        String moduleKey = pojo.getKey();
        boolean result = WXSDKEngine.registerService(moduleKey, jsModule, HashMapFactory.create("version", version));
        if (!result) {
            PFLogger.ThreadLogger.logError("registerJSService failed, " + moduleKey);
        }
        return result;
    }

    public static boolean unregisterJSModule(JSModulePojo pojo) {
        boolean result = WXSDKEngine.unRegisterService(pojo.getKey());
        if (!result) {
            PFLogger.ThreadLogger.logError("unRegisterJSService failed, " + pojo.getKey());
        }
        return result;
    }
}
