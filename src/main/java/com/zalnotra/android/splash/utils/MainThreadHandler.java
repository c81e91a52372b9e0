/*
 * Lazily created singleton that wraps one Handler bound to the main looper, so any thread can
 * schedule or cancel runnables on the UI thread; removeCallback cancels only runnables still
 * queued on this same handler.
 */
package com.zalnotra.android.splash.utils;

import android.os.Handler;
import android.os.Looper;

import com.zalnotra.android.splash.ui.SplashStopTask;

public final class MainThreadHandler {

  static MainThreadHandler instance;
  Handler handler;

  private MainThreadHandler() {
    handler = new Handler(Looper.getMainLooper());
  }

  public static MainThreadHandler getInstance() {
    if (instance == null) {
      synchronized (MainThreadHandler.class) {
        if (instance == null) {
          instance = new MainThreadHandler();
        }
      }
    }
    return instance;
  }

  public final void removeCallback(Runnable runnable){
    handler.removeCallbacks(runnable);
  }

  public final void postAtFrontOfQueue(SplashStopTask runnable){
    handler.postAtFrontOfQueue(runnable);
  }
  public final void post(Runnable runnable){
    // A zero delay still queues the runnable behind messages that are already pending, unlike
    // postAtFrontOfQueue.
    handler.postDelayed(runnable,0);
  }

  public final void postDelayed(Runnable runnable){
    // The delay is fixed at 3100 ms; callers that need another delay use executeDelayed.
    handler.postDelayed(runnable,3100);
  }

  public final void executeDelayed(Runnable runnable, int delayMillis){
    handler.postDelayed(runnable, delayMillis);
  }

}
