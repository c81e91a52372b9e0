/*
 * Underlines text with a chosen colour and thickness where the platform supports it, and otherwise
 * falls back to the stock underline.
 */
package com.zalnotra.android.chameleon.span;

import android.os.Build;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class CustomUnderLineSpan extends UnderlineSpan {

    @ColorInt private final int underlineColor;
    private final float underlineThickness;

    public CustomUnderLineSpan(@ColorInt int underlineColor, float underlineThickness) {
        this.underlineColor = underlineColor;
        this.underlineThickness = underlineThickness;
    }

    @Override public void updateDrawState(@NonNull TextPaint ds) {
        // From Android Q (API 29) the TextPaint underline colour and thickness fields are written
        // directly, and super is not called on this path. Below Q, UnderlineSpan's default
        // underline is drawn and the stored colour and thickness are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ds.underlineColor = underlineColor;
            ds.underlineThickness = underlineThickness;
        } else {
            super.updateDrawState(ds);
        }
    }

}
