package com.alvavia.android.homepage.second.viewholder.style;

import com.zalnotra.android.app_init.LandingPageLauncher;

/**
 * Runnable posted to run work later; type 0 prepares the video SDK of a VideoContentViewHolder,
 * and any other type runs LandingPageLauncher.navigateIfActive on its target.
 */
public final class DeferredTaskRunnable implements Runnable {
  public final int type;
  public final Object target;

  @Override
  public final void run() {
    switch (type) {
      case 0:
        // For type 0 the target must be a VideoContentViewHolder, or the cast throws.
        VideoContentViewHolder holder = (VideoContentViewHolder) target;
        // Failures while preparing the video SDK are ignored
        try {
          holder.initVideoSdk();
        } catch (Exception e) {
        }
        return;
      default:
        LandingPageLauncher.navigateIfActive((LandingPageLauncher) target);
        return;
    }
  }

  public DeferredTaskRunnable(Object target, int i) {
    type = i;
    this.target = target;
  }
}
