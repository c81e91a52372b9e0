package com.zalnotra.android.monitor;

import java.io.File;

/**
 * Whether the startup procedure watches its stages with a TimedProcedureMonitor. Like TaskTrace,
 * it is turned on by a marker file on the device (/data/local/tmp/.lazada_startup_monitor),
 * checked once.
 */
public final class MonitorSwitch {
  /**
   * This is null until first asked. The file is then checked once and the answer kept.
   */
  private static Boolean enabled;

  private MonitorSwitch() {
  }

  public static synchronized boolean isEnabled() {
    if (enabled == null) {
      boolean on;
      try {
        on = new File("/data/local/tmp/", ".lazada_startup_monitor").exists();
      } catch (Throwable e) {
        // A failed check, such as denied file access, counts as off.
        on = false;
      }
      enabled = on;
    }
    return enabled;
  }

  public static synchronized void setEnabled(boolean on) {
    // This overrides the file check, whether it runs before or after it.
    enabled = on;
  }
}
