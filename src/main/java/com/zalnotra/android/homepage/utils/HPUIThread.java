/*
 * Runs posted Runnables on the main thread through one Handler bound to the main Looper, so it can
 * be called from any thread.
 */
package com.zalnotra.android.homepage.utils;

import android.os.Handler;
import android.os.Looper;

public class HPUIThread {

  private final static Handler mainHandler = new Handler(Looper.getMainLooper());

  private HPUIThread() {
  }

  public static void post(Runnable runnable) {
    mainHandler.post(runnable);
  }
}
