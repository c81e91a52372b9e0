/*
 * Draws the span's bitmap so that its vertical centre meets the middle of the text's
 * ascent-to-descent band, not the baseline.
 */
package com.zalnotra.android.spannable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** Shows a bitmap in a line of rich text, centred on the line's text height. */
public class CustomImageSpan extends ImageSpan {

    public CustomImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: baseline y=40, ascent -30, descent 8 give a text middle of 40 + (-22)/2 = 29;
        // an image 20 high is drawn from 29 - 10 = 19.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        // save and restore keep the translation from shifting anything drawn after the span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
