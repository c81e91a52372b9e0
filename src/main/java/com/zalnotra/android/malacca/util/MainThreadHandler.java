/*
 * Runs Runnables on the main thread through one shared Handler bound to the main Looper, either at
 * once or after a delay, and can cancel ones still pending.
 */
package com.zalnotra.android.malacca.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread delay post
 */
public final class MainThreadHandler {

  public static final int NONE = 0;
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void cancel(Runnable runnable) {
    mainHandler.removeCallbacks(runnable);
  }

  public static void post(Runnable runnable) {
    postDelayed(runnable, NONE);
  }

  public static void postDelayed(Runnable runnable, long timeMillis) {
    // Zero or negative delays, such as NONE, post with no delay.
    if(timeMillis <= 0) {
      mainHandler.post(runnable);
    } else {
      mainHandler.postDelayed(runnable, timeMillis);
    }
  }
}
