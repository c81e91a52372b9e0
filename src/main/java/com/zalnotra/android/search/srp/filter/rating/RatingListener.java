/*
 * Passes star changes from LasRatingView to the owning view's presenter, which applies the rating
 * as a filter and starts a new search.
 */
package com.zalnotra.android.search.srp.filter.rating;

import com.zalnotra.android.search.uikit.LasRatingView;

final class RatingListener implements LasRatingView.RatingChangeListener {
    final LasSrpFilterRatingView owner;

    RatingListener(LasSrpFilterRatingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onRatingChanged(int rating) {
        owner.getPresenter().onRatingSelected(rating);
    }
}
