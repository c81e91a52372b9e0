/*
 * Runnable fallback that loads the original URI only if it wins a one-shot flag. flags[0] is
 * checked and set under a lock, so only the first runner sharing the array proceeds. It routes
 * with mode 2 and the time elapsed since startTime, then records a timeout event.
 */
package com.zalnotra.android.traffic.landingpage;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.bindingx.core.g_2;

final class UriFallbackTask implements Runnable {
  final LandingPageManager manager;
  final boolean[] flags;
  final Context context;
  final Uri uri;
  final LandingPageManager.LandingPageInfo info;
  final long startTime;

  UriFallbackTask(long startTime, Context context, Uri uri, LandingPageManager.LandingPageInfo info, LandingPageManager manager, boolean[] flags) {
    this.manager = manager;
    this.flags = flags;
    this.context = context;
    this.uri = uri;
    this.info = info;
    this.startTime = startTime;
  }

  @Override
  public final void run() {
    synchronized (this.flags) {
      if (this.flags[0]) {
        return;
      }
      this.flags[0] = true;
    }
    // Example: a startTime of 1000 and a run at 1350 give an elapsed value of 350 ms.
    LandingPageManager.routeAndLoadUrl(this.manager, this.context, this.uri.toString(), this.info, 2, System.currentTimeMillis() - this.startTime);
    g_2.trackBizTimeout(this.uri.toString(), this.manager.appLinkSessionId);
    this.uri.toString();
  }
}
