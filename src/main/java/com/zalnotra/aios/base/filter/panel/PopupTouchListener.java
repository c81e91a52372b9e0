/*
 * Intercepts touches on the popup window and dismisses it when a press lands below the drop list's
 * content container.
 */
package com.zalnotra.aios.base.filter.panel;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {
    final TopFilterPopup popup;
    final TopFilterDropList dropList;

    PopupTouchListener(TopFilterPopup popup, TopFilterDropList dropList) {
        this.popup = popup;
        this.dropList = dropList;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View container = this.dropList.getContainer();
        // getY is relative to the popup view. With a 600px container, a press at y=700 dismisses
        // the popup and consumes the event, while y=300 returns false so normal dispatch
        // continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN && container != null && event.getY() > (float) container.getHeight()) {
            this.popup.dismiss();
            return true;
        }
        return false;
    }
}
