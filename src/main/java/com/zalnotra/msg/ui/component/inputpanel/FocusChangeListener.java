/*
 * Forwards focus changes of the panel's text field to the panel as an input_focus_changed event
 * carrying whether the field now has focus.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.view.View;

import com.taobao.message.uicommon.model.Event;

final class FocusChangeListener implements View.OnFocusChangeListener {
    final InputPanel panel;

    FocusChangeListener(InputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        panel.dispatch(new Event<>("input_focus_changed", hasFocus));
    }
}
