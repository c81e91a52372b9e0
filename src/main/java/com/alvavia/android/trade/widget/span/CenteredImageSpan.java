/*
 * ImageSpan that draws its drawable vertically centered on the text line instead of on the
 * baseline.
 */
package com.alvavia.android.trade.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public final class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(BitmapDrawable drawable) {
        super(drawable);
    }

    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // This is the midpoint of baseline+ascent and baseline+descent. For y=100, ascent=-30 and
        // descent=10 it gives 90. A drawable whose bounds bottom is 40 gives a height of 20 and a
        // transY of 70, so the drawable spans 70 to 110, centered at 90. The bounds bottom is
        // treated as the drawable's full height.
        int textHeight = (fm.descent + y + y + fm.ascent)/2;
        int height = (drawable.getBounds().bottom)/2;
        int transY = textHeight - height;

        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
