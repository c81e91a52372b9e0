/*
 * Task that writes a translation result into the panel's input field. It is posted to the panel,
 * so the text change runs on the view's UI thread.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.text.TextUtils;
import android.widget.TextView;

final class TextUpdateRunnable implements Runnable {
    final TranslationPanel panel;
    final String text;

    TextUpdateRunnable(TranslationPanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        // Null or empty text clears the field instead of leaving the previous translation in
        // place.
        if(TextUtils.isEmpty(text)){
            panel.inputEditText.setText("");
        }else{
            panel.inputEditText.setText(text);
        }
    }
}
