/*
 * Draws an image span with its drawable vertically centred on the text line instead of on the
 * baseline; sizing is left to ImageSpan.
 */
package com.zalnotra.android.pdp.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int d, int verticalAlignment) {
        super(context, d, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Line midpoint minus half the drawable height: y=100, ascent=-20, descent=5 and bounds
        // bottom 30 give 185/2=92, then 92-15=77.
        int transY = (y + metrics.descent + y + metrics.ascent) / 2 - d.getBounds().bottom / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
