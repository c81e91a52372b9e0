/*
 * Runs Runnables on the main thread through one shared Handler, either at once or after a delay,
 * and can cancel those still pending.
 */
package com.alvavia.android.payment.paymentquery.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadPoster {
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void cancel(Runnable runnable) {
    mainHandler.removeCallbacks(runnable);
  }

  public static void post(Runnable runnable) {
    postDelayed(runnable, 0);
  }

  public static void postDelayed(Runnable runnable, long delayMs) {
    // A zero or negative delay uses a plain post rather than passing a non-positive time to
    // postDelayed.
    if (delayMs <= 0) {
      mainHandler.post(runnable);
    } else {
      mainHandler.postDelayed(runnable, delayMs);
    }
  }
}
