/*
 * Wraps a click listener that may be null so it can be set on a view without a check; clicks are
 * ignored when no listener was given.
 */
package com.zalnotra.android.logistics.widget.error;

import android.view.View;

/**
 * Forwards clicks to an optional listener.
 */

final class DelegatingClickListener implements View.OnClickListener {
    final View.OnClickListener listener;

    DelegatingClickListener(View.OnClickListener click) {
        this.listener = click;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }
    }
}
