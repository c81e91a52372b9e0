/*
 * Scroll-changed listener whose callback does nothing when the view tree scrolls.
 */
package com.alvavia.android.trade.choice;

import android.view.ViewTreeObserver;

final class NoOpScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    @Override
    public void onScrollChanged() {
        //do nothing
    }
}
