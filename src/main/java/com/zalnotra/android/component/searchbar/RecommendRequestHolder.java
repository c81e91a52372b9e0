/*
 * Owns the current hint request. cancel() stops it, removes it from the tracker and clears the
 * field, so repeated calls do nothing.
 */
package com.zalnotra.android.component.searchbar;

import com.zalnotra.android.component.recommend.network.LazMtopRequest;
import com.zalnotra.android.component.recommend.network.MtopRequestTracker;

public final class RecommendRequestHolder {
  LazMtopRequest request;

  public final void cancel() {
    if (request != null) {
      request.cancelRequest();
      MtopRequestTracker.remove(request);
      request = null;
    }
  }
}
