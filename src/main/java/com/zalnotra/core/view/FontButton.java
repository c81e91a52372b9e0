/*
 * Button whose typeface comes from a font name and a style integer set in XML. Each constructor
 * first fills both fields through readAttributes, then passes them to FontHelper2.loadTypeface and
 * applies the result. The load is skipped while the layout editor renders a preview.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.zalnotra.android.uiutils.FontHelper2;

public class FontButton extends AppCompatButton {
    private String fontName;
    private int fontStyle;

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);

        if (!isInEditMode()) {
            final Typeface tf = FontHelper2.loadTypeface(getContext(), fontStyle, fontName);
            setTypeface(tf);
        }
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, -1);
        readAttributes(attrs);

        if (!isInEditMode()) {
            final Typeface tf = FontHelper2.loadTypeface(getContext(), fontStyle, fontName);
            setTypeface(tf);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // Both values must be read before recycle, because the TypedArray may not be used after
        // it. An absent name stays null and an absent style falls back to 0.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, FullTraceUtils.FONT_ATTRS);
        if (arr != null) {
            fontName = arr.getString(0);
            fontStyle = arr.getInt(1, 0);
            arr.recycle();
        }
    }
}
