/*
 * Ties the owning fragment to the background view's item-click callback type, keeping the fragment
 * for use when clicks arrive.
 */
package com.zalnotra.android.search.similar;

import com.zalnotra.android.search.similar.view.SimilarBackgroundView;

public final class SimilarBackgroundListener implements SimilarBackgroundView.ItemClickCallback {
  public final SimilarFragment fragment;

  public SimilarBackgroundListener(SimilarFragment fragment) {
    this.fragment = fragment;
  }
}
