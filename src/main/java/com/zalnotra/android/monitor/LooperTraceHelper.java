package com.zalnotra.android.monitor;

import android.os.Looper;
import android.util.Log;

/**
 * Traces a task by the messages of the looper it runs on: while tracing, each message that takes
 * longer than the deadline is logged with the task name. Off a looper thread it falls back to
 * the timeout check of TimeoutTraceHelper.
 */
public class LooperTraceHelper extends TimeoutTraceHelper {
  private static final String TAG = "TaskLooperTrace";

  private final long deadline;
  private Looper looper;

  public LooperTraceHelper(long deadline) {
    super(deadline);
    // The deadline is kept here as well, since the message check needs it and the parent's copy is
    // private.
    this.deadline = deadline;
  }

  @Override
  public synchronized void startTrace(final String name) {
    // The parent is started first so the timeout check runs even when there is no looper.
    super.startTrace(name);
    looper = Looper.myLooper();
    if (looper == null) {
      return;
    }
    // This replaces any printer already set on this looper until stopTrace.
    looper.setMessageLogging(new android.util.Printer() {
      private long start;

      @Override
      public void println(String x) {
        // The looper prints a line starting ">>>" before each message and one starting "<<<" after
        // it.
        if (x.startsWith(">>>")) {
          start = System.currentTimeMillis();
        } else if (x.startsWith("<<<") && start > 0) {
          long cost = System.currentTimeMillis() - start;
          if (cost > deadline) {
            Log.w(TAG, name + ": message took " + cost + " ms: " + x);
          }
        }
      }
    });
  }

  @Override
  public synchronized void stopTrace() {
    super.stopTrace();
    if (looper != null) {
      looper.setMessageLogging(null);
      looper = null;
    }
  }
}
