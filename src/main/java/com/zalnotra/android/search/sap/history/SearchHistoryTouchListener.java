/*
 * Reports the end of each touch gesture on the history view by posting a HistoryTouchEvent through
 * the presenter's widget.
 */
package com.zalnotra.android.search.sap.history;

import android.view.MotionEvent;
import android.view.View;

final class SearchHistoryTouchListener implements View.OnTouchListener{

    final SearchHistoryView view;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL)) {
            view.getPresenter().getWidget().postEvent(new HistoryTouchEvent());
        }
        // Returns false so the touch still gets the view's normal handling, such as clicks and
        // scrolling.
        return false;
    }

    SearchHistoryTouchListener(SearchHistoryView view) {
        this.view = view;
    }
}
