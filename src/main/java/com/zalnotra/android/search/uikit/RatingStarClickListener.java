/*
 * Click handler for one star of a LasRatingView that reports a one-based rating to the view's
 * rating listener, if one is set. Index 0 reports rating 1.
 */
package com.zalnotra.android.search.uikit;

import android.view.View;

final class RatingStarClickListener implements View.OnClickListener {

  final LasRatingView ratingView;
  final int index;

  RatingStarClickListener(LasRatingView ratingView, int index) {
    this.ratingView = ratingView;
    this.index = index;
  }

  @Override
  public void onClick(View v) {
    if (ratingView.ratingListener != null) {
      ratingView.ratingListener.onRatingChanged(index + 1);
    }
  }
}
