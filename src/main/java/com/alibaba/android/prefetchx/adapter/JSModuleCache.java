/*
 * Stores, loads and removes JSModulePojo objects by string key in the AVFS cache for module
 * "PrefetchX". Each operation first gets the shared handle from getCache; failed writes are logged
 * with their key by JSModuleWriteCallback.
 */
package com.alibaba.android.prefetchx.adapter;

import androidx.annotation.NonNull;

import com.alibaba.android.prefetchx.PFLogger;
import com.alibaba.android.prefetchx.core.jsmodule.JSModulePojo;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.a_2;
import com.taobao.alivfssdk.cache.e_2;
import com.taobao.alivfssdk.cache.i_2;

public final class JSModuleCache implements PrefetchCache {
    e_2 cache = null;

    /**
     * Logs an error naming the key when the write result flag is false; otherwise does nothing.
     */
    static final class JSModuleWriteCallback implements i_2.e_2 {
        final String key;

        JSModuleWriteCallback(String key) {
            this.key = key;
        }

        @Override
        public final void a(@NonNull String str, boolean z) {
            if (!z) {
                PFLogger.ThreadLogger.logError(com.ali.ha.fulltrace.a_2.a("putJSModuleToFile failed at key : ").append(this.key).toString());
            }
        }
    }

    public final JSModulePojo getJSModule(String key) {
        e_2 cache = getCache();
        cache.z(JSModulePojo.class.getClassLoader());
        // A value of another type stored under the key would make this cast throw
        // ClassCastException.
        return (JSModulePojo) ((a_2) cache.k()).c0(key);
    }

    /**
     * Synchronized so concurrent first calls create the handle once; later calls reuse it.
     */
    private synchronized e_2 getCache() {
        if (this.cache == null) {
            this.cache = AVFSCacheManager.getInstance().cacheForModule("PrefetchX");
        }
        return this.cache;
    }

    public final void putJSModule(String key, JSModulePojo module) {
        e_2 cache = getCache();
        cache.z(JSModulePojo.class.getClassLoader());
        ((a_2) cache.k()).n(key, module, new JSModuleWriteCallback(key));
    }

    public final void removeJSModule(String key) {
        e_2 cache = getCache();
        cache.z(JSModuleCache.class.getClassLoader());
        ((a_2) cache.k()).y0(key, null);
    }
}
