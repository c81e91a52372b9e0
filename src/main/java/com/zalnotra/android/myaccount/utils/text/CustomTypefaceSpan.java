/*
 * Text span that draws and measures its run in a given Typeface. It fakes bold or italic with
 * paint settings when the surrounding paint asks for a style that the given face does not provide.
 */
package com.zalnotra.android.myaccount.utils.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        try {
            Typeface old = paint.getTypeface();
            int oldStyle = old == null ? 0 : old.getStyle();
            // Keeps the style bits the old paint had but the new face lacks. For example, old
            // BOLD_ITALIC (3) and new BOLD (1) give 3 & ~1 = 2, so only italic is faked.
            int fakeStyle = oldStyle & ~tf.getStyle();
            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fakeStyle & Typeface.ITALIC) != 0) {
                // A negative horizontal skew slants glyphs to the right as a synthetic italic.
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(tf);
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring with the same faked style as drawing keeps the measured width in step with the
        // drawn text.
        applyTypeface(paint, typeface);
    }
}
