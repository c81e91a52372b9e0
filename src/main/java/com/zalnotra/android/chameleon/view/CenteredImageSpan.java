/*
 * An ImageSpan that draws its bitmap centred on the vertical middle of the text line instead of
 * sitting on the baseline.
 */
package com.zalnotra.android.chameleon.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public final class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(BitmapDrawable b) {
        super(b);
    }
    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // This is the midpoint between ascent and descent around baseline y, where ascent is
        // negative. Example: y 100, ascent -40 and descent 10 give (200+10-40)/2 = 85, so a
        // drawable 30 high is drawn from 70 to 100.
        int middle = (y + y + fm.descent + fm.ascent) / 2;
        int transY = middle - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
