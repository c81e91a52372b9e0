package com.zalnotra.android.monitor;

/**
 * Chooses how traced task groups are watched: by timeout (TimeoutTraceHelper) when on, otherwise
 * by sampling method tracing. On unless switched off.
 */
public final class TraceMonitor {
  /**
   * This is volatile so a switch made on any thread is seen by later reads. It is true by default.
   */
  private static volatile boolean timeoutTraceEnabled = true;

  private TraceMonitor() {
  }

  public static boolean isTimeoutTraceEnabled() {
    return timeoutTraceEnabled;
  }

  public static void setTimeoutTraceEnabled(boolean enabled) {
    timeoutTraceEnabled = enabled;
  }
}
