/*
 * Radio button that reads a font name and a style integer from its layout attributes and sets the
 * typeface that FontHelper2.loadTypeface returns for them.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.zalnotra.android.uiutils.FontHelper2;

public class FontRadioButton extends AppCompatRadioButton {

    private String fontName;
    private int fontStyle;

    /** With an explicit default style attribute (0: only the layout attrs and the theme). */
    public FontRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An unset font name reads as null and an unset style as 0, and both go to loadTypeface as
        // they are.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, FullTraceUtils.FONT_ATTRS);
        if (arr != null) {
            fontName = arr.getString(0);
            fontStyle = arr.getInt(1, 0);
            arr.recycle();
        }
        // isInEditMode is true while the layout editor renders a preview, so there the widget
        // keeps its default typeface.
        if (!isInEditMode()) {
            setTypeface(FontHelper2.loadTypeface(getContext(), fontStyle, fontName));
        }
    }

    public FontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray arr = getContext().obtainStyledAttributes(attrs, FullTraceUtils.FONT_ATTRS);
        if (arr != null) {
            fontName = arr.getString(0);
            fontStyle = arr.getInt(1, 0);
            arr.recycle();
        }
        // Unlike the three-argument constructor, this one loads the typeface even in the layout
        // editor preview.
        final Typeface tf = FontHelper2.loadTypeface(getContext(), fontStyle, fontName);
        setTypeface(tf);
    }
}
