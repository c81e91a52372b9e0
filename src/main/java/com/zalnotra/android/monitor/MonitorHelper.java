package com.zalnotra.android.monitor;

import android.app.Application;

/**
 * Gives the monitor utilities the application early in start-up, so TaskTrace can check its
 * switch when the first tasks run.
 */
public final class MonitorHelper {
  private static volatile Application application;

  private MonitorHelper() {
  }

  public static void init(Application app) {
    // A null application is ignored, and any earlier one is kept.
    if (app == null) {
      return;
    }
    // The field is volatile so other threads see the application once it is set.
    application = app;
    TaskTrace.setApplication(app);
  }

  public static Application getApplication() {
    return application;
  }
}
