/*
 * Reports a click event to the filter view's presenter when a touch begins on the brand search
 * bar, and never consumes the touch.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.MotionEvent;
import android.view.View;

final class BrandSearchBarTouchListener implements View.OnTouchListener {

    final LasSrpFilterView view;

    BrandSearchBarTouchListener(LasSrpFilterView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.view.getPresenter().onSearchParamChanged("clk", "filter_brand_searchbar_clk");
        }
        // Returning false lets the touched view still handle the event itself.
        return false;
    }
}
