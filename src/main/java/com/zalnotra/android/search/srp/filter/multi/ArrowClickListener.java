/*
 * Toggles a multi-select filter group between folded and unfolded when its arrow is tapped, and
 * notifies the presenter only when the group opens.
 */
package com.zalnotra.android.search.srp.filter.multi;

import android.view.View;

final class ArrowClickListener implements View.OnClickListener {
    final LasSrpFilterMultiView owner;

    ArrowClickListener(LasSrpFilterMultiView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        final boolean show = !owner.viewHolder.isFolded();
        owner.viewHolder.setFold(show);
        if (!show) {
            owner.getPresenter().openGroup();
        }
    }
}
