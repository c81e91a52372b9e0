/*
 * Hides the keyboard on every touch event that reaches the view, then returns false so the view
 * still handles the touch normally.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.MotionEvent;
import android.view.View;

final class FilterTouchListener implements View.OnTouchListener {

    final LasSrpFilterView view;

    FilterTouchListener(LasSrpFilterView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.view.hideKeyboard();
        return false;
    }
}
