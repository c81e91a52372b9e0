/*
 * Reads and writes strings in the security guard's dynamic data store, with an in-memory cache in
 * front so repeat reads skip the store. Writes and removals update the cache first and then the
 * store, and reads fill the cache on a miss.
 */
package com.zalnotra.android.provider.login;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.util.concurrent.ConcurrentHashMap;

public final class DataStore2 {

    private IDynamicDataStoreComponent store;
    // thread safe cache of the stored string values
    private ConcurrentHashMap cache = new ConcurrentHashMap();

    DataStore2() {
        SecurityGuardManager mgr = SecurityGuardManager.getInstance(LazGlobal.application);
        if (mgr == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        store = SecurityGuardManager.getInstance(LazGlobal.application).getDynamicDataStoreComp();
    }

    public final String getString(String key) {
        // Keys must be non-null, because ConcurrentHashMap rejects null keys.
        if (cache.containsKey(key)) {
            return (String) cache.get(key);
        }
        String v = store.getString(key);
        // A null or empty store result is cached as "", so the first read of a missing key may
        // return null but later reads return "".
        if (!TextUtils.isEmpty(v)) {
            if (v != null) {
                cache.put(key, v);
            }
        } else {
            // empty values are cached too
            cache.put(key, "");
        }
        return v;
    }

    public final void putString(String key, String value) {
        // A null value is not cached; any earlier cached value is dropped so the next read goes
        // to the store.
        if (value != null) {
            cache.put(key, value);
        } else {
            cache.remove(key);
        }
        store.putString(key, value);
    }

    public final void removeString(String key) {
        cache.remove(key);
        store.removeString(key);
    }

    /**
     * The JVM builds this instance once, thread-safely, on first use of the holder class.
     */
    static final class StoreHolder {
        static final DataStore2 instance = new DataStore2();
    }
}
