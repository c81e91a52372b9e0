/*
 * Turns a delete key press on the text field into a request_delete_text event carrying the current
 * text.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.view.KeyEvent;
import android.view.View;

import com.taobao.message.uicommon.model.Event;

final class KeyListener implements View.OnKeyListener {
    final InputPanel panel;

    KeyListener(InputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            Event<?> chatInputEvent = new Event<>("request_delete_text", panel.chatText.getText());
            panel.dispatch(chatInputEvent);
            // Consuming the key stops the field's own deletion; removal happens only when a
            // handler calls deleteText.
            return true;
        }
        return false;
    }
}
