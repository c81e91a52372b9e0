/*
 * Edit text that reads a font name and style from its layout attributes and applies the matching
 * FontHelper2 typeface in its single, two-argument constructor.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.zalnotra.android.uiutils.FontHelper2;

public class FontEditText extends AppCompatEditText {

    private String fontName;
    private int fontStyle;

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray arr = getContext().obtainStyledAttributes(attrs, FullTraceUtils.FONT_ATTRS);
        if (arr != null) {
            fontName = arr.getString(0);
            fontStyle = arr.getInt(1, 0);
            arr.recycle();
        }
        // No isInEditMode check guards this load, so it also runs in the layout editor preview.
        final Typeface font = FontHelper2.loadTypeface(getContext(), fontStyle, fontName);
        setTypeface(font);
    }
}
