/*
 * Draws the span's drawable centred vertically on the text, between the font's ascent and descent,
 * instead of sitting on the baseline.
 */
package com.zalnotra.android.logistics.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * Center alignment type span class
 */

public final class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(BitmapDrawable d) {
        super(d);
    }

    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable image = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With y 100, ascent -30, descent 8 and bounds from 0 to 20: (108 + 70) / 2 - 10 = 79, so
        // the image runs from 79 to 99 around the text middle at 89.
        int translateY = (y + fm.descent + y + fm.ascent) / 2 - image.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, translateY);
        image.draw(canvas);
        canvas.restore();
    }
}
