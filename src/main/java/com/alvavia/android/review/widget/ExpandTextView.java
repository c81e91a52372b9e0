package com.alvavia.android.review.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotra.core.view.FontTextView;

/**
 * Review text folded to a few lines; a separate fold view, shown only when the text is longer,
 * switches between the folded and the full text.
 */
public class ExpandTextView extends FontTextView implements View.OnClickListener {
    private static final int FOLDED_LINES = 3;

    private View foldView;
    private boolean expanded;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFoldView(View foldView) {
        this.foldView = foldView;
        if (foldView != null) {
            foldView.setOnClickListener(this);
        }
    }

    /** Shows new text folded; the fold view appears once the text is known to need more lines. */
    public void setOriginText(String text) {
        // New text always starts folded, even if the previous text was expanded.
        expanded = false;
        setMaxLines(FOLDED_LINES);
        setText(text);
        if (foldView != null) {
            foldView.setVisibility(View.GONE);
        }
        // The line count is known only after layout, so the check runs on a later pass of the
        // message queue.
        post(new Runnable() {
            @Override
            public void run() {
                updateFoldView();
            }
        });
    }

    private void updateFoldView() {
        if (foldView == null) {
            return;
        }
        // Counts as longer when it wraps past the folded lines or its last shown line is
        // ellipsized. Before layout it counts as fitting.
        boolean longer = getLayout() != null && (getLineCount() > FOLDED_LINES
                || getLayout().getEllipsisCount(getLineCount() - 1) > 0);
        // Once expanded, the fold view stays visible so the text can be folded again.
        foldView.setVisibility(expanded || longer ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        if (foldView != null) {
            // Turned half a turn while expanded and upright while folded.
            foldView.setRotation(expanded ? 180f : 0f);
        }
    }
}
