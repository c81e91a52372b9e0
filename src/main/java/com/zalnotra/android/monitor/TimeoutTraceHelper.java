package com.zalnotra.android.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

/**
 * Traces a task by time: when the task started with startTrace is still running after the
 * timeout, the stack of the thread that runs it is logged, so slow launch tasks show where they
 * spend their time. stopTrace cancels the check.
 */
public class TimeoutTraceHelper implements MethodTracer {
  private static final String TAG = "TaskTimeout";
  /**
   * One watch thread serves all helpers in the process. It is made on first use and never quit.
   */
  private static Handler watchHandler;

  private final long timeoutMs;
  private Runnable pending;

  public TimeoutTraceHelper(long timeoutMs) {
    this.timeoutMs = timeoutMs;
  }

  static synchronized Handler getWatchHandler() {
    if (watchHandler == null) {
      HandlerThread thread = new HandlerThread("task_trace_watch");
      thread.start();
      watchHandler = new Handler(thread.getLooper());
    }
    return watchHandler;
  }

  @Override
  public synchronized void startTrace(final String name) {
    // Each helper has only one pending check, so a new start cancels the earlier one.
    stopTrace();
    // The worker is captured now, but its stack is read at the timeout and shows where the worker
    // is then.
    final Thread worker = Thread.currentThread();
    pending = new Runnable() {
      @Override
      public void run() {
        onTimeout(name, worker);
      }
    };
    // The check fires once, on the watch thread. A zero timeout checks at once.
    getWatchHandler().postDelayed(pending, timeoutMs);
  }

  @Override
  public synchronized void stopTrace() {
    if (pending != null) {
      // Callbacks are removed by identity, so only this helper's check is cancelled.
      getWatchHandler().removeCallbacks(pending);
      pending = null;
    }
  }

  protected void onTimeout(String name, Thread worker) {
    Exception e = new Exception("task " + name + " runs longer than " + timeoutMs + " ms");
    e.setStackTrace(worker.getStackTrace());
    Log.w(TAG, e);
  }
}
