/*
 * Applies a custom typeface to a Material text input layout: the constructor reads a font name and
 * style from the layout's attributes and sets the typeface, error messages are wrapped in a span
 * using that typeface, and each EditText added as a child gets a focus listener.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.zalnotra.android.uiutils.FontHelper2;

public class FontTextInputLayout extends TextInputLayout {

    private String fontName;
    private int fontStyle;

    public FontTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 is read as the font name and index 1 as the style; if the array is null,
        // fontName stays null and fontStyle stays 0, which equals Typeface.NORMAL.
        TypedArray styleArray = getContext().obtainStyledAttributes(attrs, com.ali.ha.fulltrace.FullTraceUtils.FONT_ATTRS);
        if (styleArray != null) {
            fontName = styleArray.getString(0);
            fontStyle = styleArray.getInt(1, Typeface.NORMAL);
            styleArray.recycle();
        }
        setTypeface(FontHelper2.getTypeface(getContext(), fontStyle, fontName));
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText) {
            // The listener goes on getEditText() rather than on child, after super.addView has
            // handed the edit text to the layout.
            EditText editText = getEditText();
            if (editText != null) {
                editText.setOnFocusChangeListener(new EditTextFocusChangeListener(this, editText));
            }
        }
    }

    @Override
    public void setError(@Nullable CharSequence error) {

        // Null or empty errors go to super unchanged, which clears the error; for "Required",
        // length 8, the span covers 0 to 8, so the whole message uses the layout's typeface.
        if (!TextUtils.isEmpty(error)) {
            SpannableString spannableString = new SpannableString(error);
            TypefaceSpan span = new TypefaceSpan(FontHelper2.getTypeface(getContext(), fontStyle, fontName));
            int start = 0;
            int end = spannableString.length();
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setError(spannableString);
        } else {
            super.setError(error);
        }
    }

    /**
     * Setting the typeface in both draw and measure state keeps the measured width of the error
     * text matching what is drawn.
     */
    public static final class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override public final void updateDrawState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

        @Override public final void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }

}
