/*
 * Forwards the BlockTaskCallback completion signal to onInitDone for the launcher it was built
 * with.
 */
package com.zalnotra.android.app_init;

public final class PageResumeListener implements BlockTaskCallback.IListener {
  public final LandingPageLauncher page;

  public PageResumeListener(LandingPageLauncher page) {
    this.page = page;
  }

  @Override
  public final void onComplete() {
    LandingPageLauncher.onInitDone(page);
  }
}
