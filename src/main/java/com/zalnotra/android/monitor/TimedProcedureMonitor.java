package com.zalnotra.android.monitor;

import android.util.Log;

/**
 * A ProcedureMonitor that also watches each group by time: a group still open after the
 * threshold has the main thread's stack logged, to show what holds the stage up.
 */
public class TimedProcedureMonitor extends ProcedureMonitor {
  private final TimeoutTraceHelper watcher;

  public TimedProcedureMonitor(long thresholdMs) {
    // The threshold is captured for the message, because the parent's value is private.
    final long threshold = thresholdMs;
    watcher = new TimeoutTraceHelper(thresholdMs) {
      @Override
      protected void onTimeout(String name, Thread worker) {
        Exception e = new Exception("group " + name + " open longer than " + threshold + " ms");
        // This always takes the main thread's stack, not that of the thread that opened the group,
        // and reads it when the timeout fires.
        e.setStackTrace(android.os.Looper.getMainLooper().getThread().getStackTrace());
        Log.w("TimedProcedureMonitor", e);
      }
    };
  }

  @Override
  protected void onGroupStart(String name) {
    // A new group replaces the watch of the previous one.
    watcher.startTrace(name);
  }

  @Override
  protected void onGroupEnd(String name, long cost) {
    watcher.stopTrace();
  }
}
