/*
 * A process-wide registry that hands out one DataStore per key, creating it on first request and
 * dropping it on removeDataStore. Callers sharing a key share state until the store is removed.
 */
package com.alvavia.android.pdp.core.cache;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLogger;
import com.alvavia.android.compat.utils.LogUtils;

import java.util.HashMap;

public final class DataStoreProvider {
  private static volatile DataStoreProvider instance = null;
  private final HashMap dataStores = new HashMap();

  @NonNull
  public final DataStore getDataStore(@NonNull String key) {
    DataStore dataStore = (DataStore) this.dataStores.get(key);
    LaunchLogger.log("DataStoreProvider", "DataStoreProvider-size:" + this.dataStores.size());
    if (dataStore != null) {
      return dataStore;
    }
    DataStore dataStore2 = new DataStore(key);
    this.dataStores.put(key, dataStore2);
    return dataStore2;
  }

  /**
   * Double-checked locking; the volatile field makes other threads see a fully constructed
   * instance.
   */
  public static DataStoreProvider getInstance() {
    if (instance == null) {
      synchronized (DataStoreProvider.class) {
        if (instance == null) {
          instance = new DataStoreProvider();
        }
      }
    }
    return instance;
  }

  /**
   * Removing an absent key does nothing, and a later getDataStore with the same key creates a new,
   * empty store.
   */
  public final void removeDataStore(@NonNull String key) {
    try {
      if (this.dataStores.containsKey(key)) {
        this.dataStores.remove(key);
      }
    } catch (Throwable e) {
      LogUtils.logError("pdp", "DataStoreProvider.removeDataStore", e);
    }
    LaunchLogger.log("DataStoreProvider", "DataStoreProvider-size:" + this.dataStores.size());
  }

  private DataStoreProvider() {
  }
}
