/*
 * Keeps Lottie data entities in memory, keyed by URL, in a size-bounded LRU cache. build() must
 * run before getEntity or putEntity, since it creates the cache; it needs LazGlobal.application to
 * be set and throws otherwise. build, getEntity and putEntity synchronize on this instance.
 */
package com.zalnotra.android.lottie.memcache;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lottie.LazLottieDataEntity;
import com.zalnotra.android.lottie.LazLottieMemCache;

public final class LazLottieMemoryCache implements LazLottieMemCache {

  private LruCache<String, LazLottieDataEntity> cache;
  /**
   * Budget in KB; when null, build() computes it from the device memory and stores it here.
   */
  private Integer maxSizeKB;
  private Application app;
  private volatile boolean initialized;

  public LazLottieMemoryCache build() {
    // Runs the setup once: after initialized becomes true, later build() calls return this without
    // changes.
    synchronized (this) {
      if (!initialized) {
        app = LazGlobal.application;
        if (app != null) {
          initialized = true;
        } else {
          throw new NullPointerException(
              "Global context haven't been initialized when lottie MemCacheBuilder required context for build");
        }
        if (cache == null) {
          int maxSize;
          if (maxSizeKB != null) {
            maxSize = maxSizeKB;
          } else {
            maxSize = calculateCacheSize(app);
            maxSizeKB = maxSize;
          }
          cache = new EntrySizeCache(maxSize);
        } else {
          int currentMaxSize = cache.maxSize();
          int newMaxSize = maxSizeKB != null ? maxSizeKB : currentMaxSize;
          if (currentMaxSize != newMaxSize) {
            cache.resize(newMaxSize);
          }
        }
      }
    }
    return this;
  }

  public synchronized LazLottieDataEntity getEntity(String url) {
    // Null or empty URLs return null instead of being looked up.
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    LazLottieDataEntity entity = cache.get(url);
    return entity;
  }

  public synchronized void putEntity(String url, LazLottieDataEntity entity) {
    cache.put(url, entity);
  }

  /**
   * Both the heap limit and the memory class are in MB, and the smaller one picks a divider; each
   * branch gives a divider of at least 4, so min(4, divider) is 4 and the result is 4 * 1024 =
   * 4096 KB, e.g. 256 MB gives divider 32 and still 4096; a null context gives 0.
   */
  private static int calculateCacheSize(Context context) {
    if (context == null) {
      return 0;
    }
    int memoryClassBytes = 0;
    final int minSize = 4;
    final int heapSize = (int) Runtime.getRuntime().maxMemory() / (1024 * 1024);
    ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
    if (am != null) {
      memoryClassBytes = am.getMemoryClass();
    }

    int realSize = Math.min(heapSize, memoryClassBytes);
    final int divider;
    if (realSize < 32) {
      divider = 4;
    } else if (realSize >= 64) {
      divider = realSize / 8;
    } else {
      divider = 8;
    }

    int targetSize = Math.min(minSize, divider);
    return targetSize * 1024;
  }
}
