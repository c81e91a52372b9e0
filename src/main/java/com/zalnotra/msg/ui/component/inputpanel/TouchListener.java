/*
 * When a touch on the text field ends, by lifting or outside, reports focus gained and closes the
 * expression and more panels. Returning false leaves the touch to the field's own handling.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.message.uicommon.model.Event;

final class TouchListener implements View.OnTouchListener {
    final InputPanel panel;

    TouchListener(InputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            panel.dispatch(new Event<>("input_focus_changed", true));
            panel.collapseExpressPanel();
            panel.collapseMorePanel();
        }
        return false;
    }
}
