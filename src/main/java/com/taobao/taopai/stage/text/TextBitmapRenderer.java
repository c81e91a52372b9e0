/*
 * Rasterizes one line of text into a new ARGB_8888 bitmap that is exactly as wide as the measured
 * text and as tall as the font's top-to-bottom extent. Each call reconfigures the same TextPaint
 * and points the same Canvas at its new bitmap, which the caller then owns.
 */
package com.taobao.taopai.stage.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;

public final class TextBitmapRenderer {

    private final TextPaint textPaint;
    private final Canvas canvas;

    public TextBitmapRenderer() {
        textPaint = new TextPaint();
        canvas = new Canvas();
    }

    @NonNull
    public final Bitmap renderText(@NonNull String text, float textSize, int fontColor, int fontType) {
        textPaint.setColor(fontColor);
        textPaint.setAntiAlias(true);
        Typeface typeface = null;
        // fontType -1 picks the default family and -2 picks monospace; any other value passes null
        // to setTypeface, which clears a typeface left on the reused paint by an earlier call.
        switch (fontType) {
            case -1:
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                break;
            case -2:
                typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
                break;
            default:
                break;
        }
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // Width is the advance rounded up, e.g. 120.3 px becomes 121; height is bottom minus top,
        // and top is negative, so top -30 and bottom 8 give 38 rows; an empty string measures 0
        // wide, which createBitmap rejects.
        Bitmap titleBitmap = Bitmap.createBitmap(
                (int)Math.ceil(textPaint.measureText(text)),
                metrics.bottom - metrics.top,
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(titleBitmap);
        // Drawing at y = -top places the font's highest extent on row 0, e.g. top -30 puts the
        // baseline at row 30.
        final float baseline = -metrics.top;
        canvas.drawText(text, 0, baseline, textPaint);

        return titleBitmap;
    }
}
