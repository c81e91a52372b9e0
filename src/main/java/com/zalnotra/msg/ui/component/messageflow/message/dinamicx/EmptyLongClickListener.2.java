package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import android.view.View;

/**
 * Consumes no long clicks, so they are left to other handlers.
 */
final class EmptyLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
