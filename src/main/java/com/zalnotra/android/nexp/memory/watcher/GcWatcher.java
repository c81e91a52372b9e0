/*
 * Runs registered callbacks after garbage collections by keeping a sentinel object reachable only
 * through a weak reference. When a collection reclaims it, its finalizer runs the callbacks from a
 * snapshot taken under the list lock, then creates a new sentinel for the next collection. The
 * static setup registers one callback that reports "gc" memory when the memory module exists,
 * diagnosis is on and sampled, and the GC watcher setting is enabled.
 */
package com.zalnotra.android.nexp.memory.watcher;

import android.os.SystemClock;

import com.zalnotra.android.nexp.NExpConfigManager;
import com.zalnotra.android.nexp.memory.NExpMemConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class GcWatcher extends android.taobao.windvane.extra.jsbridge.JsBridgeUtils {
  public static final int gcCount = 0;

  static final class GcSentinel {
    @Override
    protected final void finalize() {
      int curGc = gcCount;
      String logTag = "NExpGcWatcher";
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(logTag, "handleGc");

      final long start = SystemClock.uptimeMillis();

      synchronized (callbacks) {
        // toArray reuses the snapshot array when it is big enough and sets the slot after the last
        // element to null, so the loop skips nulls.
        callbackSnapshot = callbacks.toArray(callbackSnapshot);
      }
      // Runs outside the lock, so a callback added meanwhile waits until the next collection.
      for (int i = 0; i < callbackSnapshot.length; i++) {
        Runnable cb = callbackSnapshot[i];
        if (cb != null) {
          cb.run();
        }
      }

      // a new, only weakly reachable sentinel is finalized on the next GC
      new WeakReference<GcSentinel>(new GcSentinel());
    }
  }

  static {
    // only weakly reachable, so its finalizer runs on the next GC
    new WeakReference<GcSentinel>(new GcSentinel());
  }

  static ArrayList<Runnable> callbacks = new ArrayList<Runnable>();
  static Runnable[] callbackSnapshot = new Runnable[1];

  static {
    final Runnable gcCallback = new Runnable() {
      @Override
      public void run() {

        // Read on every collection, so a config change applies from the next GC.
        NExpMemConfig nExpConfig =
          (NExpMemConfig) NExpConfigManager.getInstance().getModule("memory");
        if (nExpConfig != null && nExpConfig.isDiagnoseOn() && nExpConfig.isDiagnoseSampled()) {
          if (nExpConfig.getGcWatcherEnabled()) {

            android.taobao.windvane.extra.jsbridge.JsBridgeUtils
              .reportMemory("gc");
          }
        }

      }
    };

    synchronized (callbacks) {
        callbacks.add(gcCallback);
    }
  }
}
