/*
 * Draws text that the layout wraps onto two or more lines as at most two lines of its own. The
 * first line is the longest prefix that fits the measured width; the second is the remainder, cut
 * and ended with "..." when it still does not fit. Single-line layouts use normal TextView
 * drawing, and text that fits the width is drawn on one line.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import com.zalnotra.core.view.FontTextView;

final class ScrollTextItemView extends FontTextView {
    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // No layout yet means nothing is drawn on this pass.
        if (layout == null) {
            return;
        }

        if (layout.getLineCount() < 2) {
            super.onDraw(canvas);
            return;
        }

        Paint.FontMetrics fm = getPaint().getFontMetrics();
        int lineHeight = ((int) Math.ceil(fm.descent - fm.ascent));

        // Example: ascent -20 and descent 5 give lineHeight 25; a multiplier of 1.2 plus an add of
        // 2 puts the second baseline 32 px lower.
        int lineSpace = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        int width = getMeasuredWidth();

        CharSequence text = getText();
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        float textLength = Layout.getDesiredWidth(text, textPaint);
        int length = text.length();

        float ellipsisLength = Layout.getDesiredWidth("...", textPaint);

        float startX = 0;
        // The first baseline sits one text size below the top.
        float startY = textPaint.getTextSize();

        if (textLength < width) {
            canvas.drawText(text, 0, length, startX, startY, textPaint);
            return;
        }
        CharSequence textLine = null;
        for (int i = 0, len = text.length(); i<len; i++) {
            textLine = text.subSequence(0, i);
            if (Layout.getDesiredWidth(textLine, textPaint) >= width) {
                CharSequence lastLine = text.subSequence(i-1, i);
                float lastWidth = Layout.getDesiredWidth(lastLine, textPaint);
                float delta = Layout.getDesiredWidth(textLine, textPaint) - width;
                // Drops the last character when the overshoot is smaller than that character's
                // width.
                if (delta < lastWidth) {
                    textLine = text.subSequence(0, i-1);
                }
                break;
            }
        }

        int renderLen = textLine.length();

        canvas.drawText(textLine, 0, renderLen, startX, startY, textPaint);
        if (renderLen >= length) {
            return;
        }

        text = text.subSequence(renderLen, length);
        length = text.length();
        startY = startY + lineSpace;
        for (int i = 0; i<length; i++) {
            textLine = text.subSequence(0, i);
            // Leaves room for the ellipsis before cutting the second line.
            if (Layout.getDesiredWidth(textLine, textPaint) + ellipsisLength > width) {
                text = text.subSequence(0, i-1) + "...";
                break;
            }
        }
        length = text.length();
        canvas.drawText(text, 0, length, startX, startY, textPaint);
    }

    public ScrollTextItemView(Context context) {
        super(context, null, 0);
    }
}
