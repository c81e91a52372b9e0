/*
 * Span that draws and measures its text with a given Typeface instead of the family named in the
 * constructor. If the text already had a bold or italic style that the new typeface lacks,
 * applyTypeface imitates it with fake bold or a -0.25 skew.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(final String family, final Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(final TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        // Any exception, such as one from a null tf, is swallowed, so the paint keeps whatever was
        // already set before the failure.
        try {
            int oldStyle;

            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // fake holds the style bits of the old typeface that the new one lacks. Example: old
            // BOLD_ITALIC (3) and new BOLD (1) give fake = 3 & ~1 = 2, so only the italic skew is
            // faked.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        } catch (Throwable e) {
        }
    }
}
