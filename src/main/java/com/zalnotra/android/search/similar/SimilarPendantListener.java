/*
 * Ties the owning fragment and the search result it was created for to the pendant layer callback
 * type, holding both for use when the callback runs.
 */
package com.zalnotra.android.search.similar;

import com.zalnotra.aios.base.pendant.PendantLayerCallback;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;

public final class SimilarPendantListener implements PendantLayerCallback {
  public final SimilarFragment fragment;
  public final LasSearchResult result;

  public SimilarPendantListener(SimilarFragment fragment, LasSearchResult result) {
    this.fragment = fragment;
    this.result = result;
  }
}
