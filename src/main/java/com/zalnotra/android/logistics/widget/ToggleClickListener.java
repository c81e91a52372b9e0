package com.zalnotra.android.logistics.widget;

import android.view.View;

/**
 * The "less" link of an expanded ExpandTextView: folds the text back.
 */
final class ToggleClickListener implements View.OnClickListener {
    private final ExpandTextView textView;

    ToggleClickListener(ExpandTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Always folds, whatever the current state of the text.
        textView.collapse();
    }
}
