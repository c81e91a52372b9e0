/*
 * Replaces the spanned text with a pill: a rounded rectangle filled with a horizontal gradient,
 * sized to the text plus padding, with the text drawn over it in its own color. getSize measures
 * the width and stores it in textWidth, and draw reads that value, so draw depends on getSize
 * having run first.
 */
package com.zalnotra.android.logistics.widget.span;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Rounded corner background span
 */

public final class RoundedBackgroundSpan extends ReplacementSpan {
    private int endColor;
    private int horizontalPadding;
    private int startColor;
    private int textColor;
    private int textWidth;

    public RoundedBackgroundSpan(int bgStartColor, int bgEndColor, int textColor, int horizontalPadding) {
        this.startColor = bgStartColor;
        this.endColor = bgEndColor;
        this.textColor = textColor;
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        LinearGradient bgGradient = new LinearGradient(x, top + 1, this.textWidth + x, top + 1, this.startColor, this.endColor, Shader.TileMode.CLAMP);
        paint.setShader(bgGradient);
        paint.setAntiAlias(true);
        RectF rect = new RectF(x, top + 1, ((float) this.textWidth) + x, (float) bottom);
        // Half the height below the one-pixel top inset, so the ends are fully round; integer
        // division drops an odd half pixel before the cast.
        float radius = (float) ((bottom - top - 1) / 2);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The shader is cleared so the text is filled with the plain text color and not with the
        // gradient.
        paint.setShader(null);
        paint.setColor(this.textColor);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        canvas.drawText(text, start, end, ((float) this.horizontalPadding) + x, (rect.centerY() + ((float) ((fm.bottom - fm.top) / 2))) - ((float) fm.bottom), paint);
    }

    @Override
    public final int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Shrinks the given paint's text size in place to 70 percent before measuring; with a
        // measured 40 px and padding 6, textWidth becomes 40 + 12 = 52.
        paint.setTextSize(paint.getTextSize() * 0.7f);
        this.textWidth = (int) (paint.measureText(text, start, end) + ((float) (this.horizontalPadding * 2)));
        return this.textWidth;
    }
}
