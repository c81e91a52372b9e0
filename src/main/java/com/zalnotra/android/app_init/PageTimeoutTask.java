/*
 * Delayed runnable that reports the launcher's wait timeout through onTimeout when run.
 */
package com.zalnotra.android.app_init;

public final class PageTimeoutTask implements Runnable {
  public final LandingPageLauncher page;

  public PageTimeoutTask(LandingPageLauncher page) {
    this.page = page;
  }

  @Override
  public final void run() {
    LandingPageLauncher.onTimeout(page);
  }
}
