/*
 * Process-wide singleton around an LruCache of serializable values keyed by string. get, put and
 * clear delegate to that cache, and clear swallows any exception.
 */
package com.alvavia.android.trade.shipping.prerender;

import android.util.LruCache;

import java.io.Serializable;

/**
 * 内存缓存
 */
public final class PrerenderMemoryCache {

  /**
   * sizeOf is not overridden, so each entry counts as 1 and at most five entries are kept before
   * the least recently used is evicted.
   */
  private LruCache<String, Serializable> cache = new LruCache<String, Serializable>(5);

  private static volatile PrerenderMemoryCache instance;

  private PrerenderMemoryCache() {
    new LruCache<String, Serializable>(5);
  }

  /**
   * Double-checked creation; the volatile field makes a fully constructed instance visible to
   * threads that skip the lock.
   */
  public static PrerenderMemoryCache getInstance() {
    if (instance == null) {
      synchronized (PrerenderMemoryCache.class) {
        if (instance == null) {
          instance = new PrerenderMemoryCache();
        }
      }
    }
    return instance;
  }

  public final void clear() {
    try {
      if (cache != null) {
        cache.evictAll();
      }
    } catch (Exception e) {
    }

  }

  public final Serializable get(final String key) {
    if (cache != null) {
      return cache.get(key);
    }
    return null;
  }

  public final void put(final String key, final Serializable value) {

    if (cache != null) {
      cache.put(key, value);
    }
  }


}
