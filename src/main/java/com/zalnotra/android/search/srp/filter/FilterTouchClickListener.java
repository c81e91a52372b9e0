/*
 * Implements the TouchLinearlayout swipe listener's click callback so that a click hides the soft
 * keyboard via the filter view.
 */
package com.zalnotra.android.search.srp.filter;

import com.zalnotra.android.TouchLinearlayout;

final class FilterTouchClickListener implements TouchLinearlayout.OnSwipeListener {

    final LasSrpFilterView view;

    FilterTouchClickListener(LasSrpFilterView view) {
        this.view = view;
    }

    @Override
    public final void onClick() {
        this.view.hideKeyboard();
    }
}
