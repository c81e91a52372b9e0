/*
 * A long-click listener whose onLongClick always returns false, so the long click stays
 * unconsumed.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import android.view.View;

final class EmptyLongClickListener implements View.OnLongClickListener {
    EmptyLongClickListener() {
    }

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }
}
