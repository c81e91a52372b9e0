package com.zalnotra.msg.ui.component.messageflow.message.error;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * span without any action
 */
final class ErrorNoOpSpan extends ClickableSpan{
    /**
     * Looks like a link but does nothing when tapped.
     */
    @Override
    public void onClick(View widget) {
        //nothing to do
    }
}
