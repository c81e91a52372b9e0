/*
 * Clickable span that collapses the ExpandableTextWidget it was created with when tapped, and
 * draws its text with no underline while keeping the rest of the default link styling.
 */
package com.zalnotra.android.chameleon.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class CollapseSpan extends ClickableSpan {
    final ExpandableTextWidget widget;

    CollapseSpan(ExpandableTextWidget expandableTextWidget) {
        this.widget = expandableTextWidget;
    }

    public void onClick(View view) {
        ExpandableTextWidget.collapse(this.widget);
    }

    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
