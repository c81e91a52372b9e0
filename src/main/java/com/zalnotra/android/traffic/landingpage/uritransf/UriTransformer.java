/*
 * Wraps a Uri and resolves it by sending its string form to UriTransformMtopRequest. The outcome
 * arrives through TransformCallback as either onResolved with the landing URL or onFailed.
 */
package com.zalnotra.android.traffic.landingpage.uritransf;

import android.net.Uri;

import com.zalnotra.android.traffic.landingpage.LandingPageManager;

public final class UriTransformer {
  private Uri uri;
  public UriTransformer(Uri uri){
    this.uri = uri;
  }
  public final void transformUri(String nlpEventId, TransformCallback callback, LandingPageManager.LandingPageInfo info){
    UriTransformMtopRequest.startRequest(nlpEventId, uri.toString(), callback, info);
  }

  public static interface TransformCallback{
    public void onResolved(String landingUrl);
    public void onFailed();
  }


}
