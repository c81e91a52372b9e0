package com.zalnotra.android.spannable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * A bitmap span (a badge before a product title) drawn centred on the text's vertical middle
 * rather than sitting on the baseline.
 */
public class AlignCenterImageSpan extends ImageSpan {

    public AlignCenterImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text's middle is the baseline plus (ascent + descent) / 2 (ascent is negative).
        int middle = (y + y + fm.descent + fm.ascent) / 2;
        // bounds.bottom is taken as the height, which assumes the bounds start at 0. With y=100,
        // ascent=-40, descent=10: middle=85, and a 30px icon gets transY=70.
        int transY = middle - drawable.getBounds().bottom / 2;
        // save and restore keep the translation from reaching later drawing.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
