package com.zalnotra.android.search.srp.filter.uikit;

import android.view.View;

/**
 * Re-measures the tag group's fold height and arrow whenever the flexbox's height changes, since
 * the arrow depends on the real height of the tags.
 */
final class FlexboxLayoutChangeListener implements View.OnLayoutChangeListener {

    final FilterGroupViewHolder holder;

    FlexboxLayoutChangeListener(FilterGroupViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The first layout, from an old height of 0 to a new height of 120, counts as a change, so the
     * group is measured once its tags are laid out.
     */
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                     int oldRight, int oldBottom) {
        // Only a height change matters; the relayout asked for by updateMaxHeight does not call
        // back again.
        if (bottom - top != oldBottom - oldTop) {
            holder.updateMaxHeight();
        }
    }
}
