/*
 * Receives the result of a URI transformation and routes the landing page at most once, using the
 * same check-and-set on flags[0] as UriFallbackTask. Whichever of onResolved, onFailed or another
 * holder of the array sets the flag first proceeds, and later calls return.
 */
package com.zalnotra.android.traffic.landingpage;

import android.content.Context;
import android.net.Uri;

import com.zalnotra.android.traffic.landingpage.uritransf.UriTransformer;

final class UriTransformCallback implements UriTransformer.TransformCallback {
  final LandingPageManager manager;
  final boolean[] flags;
  final Context context;
  final LandingPageManager.LandingPageInfo info;
  final long startTime;
  final Uri uri;

  UriTransformCallback(long startTime, Context context, Uri uri, LandingPageManager.LandingPageInfo info, LandingPageManager manager, boolean[] flags) {
    this.manager = manager;
    this.flags = flags;
    this.context = context;
    this.info = info;
    this.startTime = startTime;
    this.uri = uri;
  }

  @Override
  public final void onResolved(String s) {
    synchronized (this.flags) {
      if (this.flags[0]) {
        return;
      }
      this.flags[0] = true;
    }
    // On success the resolved string is loaded with mode 0, and the elapsed value is milliseconds
    // since startTime.
    LandingPageManager.routeAndLoadUrl(this.manager, this.context, s, this.info, 0, System.currentTimeMillis() - this.startTime);
  }

  @Override
  public final void onFailed() {
    synchronized (this.flags) {
      if (this.flags[0]) {
        return;
      }
      this.flags[0] = true;
    }
    // On failure it falls back to the untransformed URI with mode 4.
    LandingPageManager.routeAndLoadUrl(this.manager, this.context, this.uri.toString(), this.info, 4, System.currentTimeMillis() - this.startTime);
  }
}
