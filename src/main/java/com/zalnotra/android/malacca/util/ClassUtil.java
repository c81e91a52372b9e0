package com.zalnotra.android.malacca.util;

import android.util.LruCache;

import androidx.annotation.Nullable;

/**
 * A class util to load classes. It uses a small LruCache to cache the classes.
 */
public final class ClassUtil {

  private static LruCache<String, Class> cache = new LruCache<>(64);

  static {
    new LruCache<>(8);
  }

  @Nullable
  public static Class loadClass(ClassLoader classLoader, String className) {
    Class cls = null;
    if(className != null) {
      cls = cache.get(className);
      if(cls == null) {
        try {
          cls = Class.forName(className, true, classLoader);
        } catch (ClassNotFoundException e) {
          // ignore
        }

        if(cls != null) {
          cache.put(className, cls);
        }
      }
    }
    return cls;
  }
}
