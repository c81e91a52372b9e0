/*
 * Handles taps on the reset link: the presenter clears the rating filter and searches again, and
 * then the link is hidden.
 */
package com.zalnotra.android.search.srp.filter.rating;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final LasSrpFilterRatingView owner;

    ResetClickListener(LasSrpFilterRatingView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.getPresenter().reset();
        owner.resetView.setVisibility(View.INVISIBLE);
    }
}
