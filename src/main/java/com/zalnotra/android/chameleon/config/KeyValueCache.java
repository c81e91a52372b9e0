/*
 * Keeps a process-wide string cache in a static ConcurrentHashMap that any thread may read or
 * write.
 */
package com.zalnotra.android.chameleon.config;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 键值对缓存
 */
public final class KeyValueCache {
  private static final ConcurrentHashMap cache = new ConcurrentHashMap();
  
  /**
   * A null or empty key returns an empty string, but a key that was never stored returns null.
   */
  public static String getValue(String key) {
    if (TextUtils.isEmpty(key)) {
      return "";
    }
    return (String) cache.get(key);
  }

  /**
   * Null or empty keys and values are ignored, which also keeps nulls out of the map because
   * ConcurrentHashMap rejects them; a repeated key overwrites the old value.
   */
  public static void putValue(String key, String value) {
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
      return;
    }
    cache.put(key, value);
  }
}
