/*
 * Check box that reads a font name (index 0) and a style integer (index 1, default 0) from the
 * FONT_ATTRS set and applies the typeface FontHelper2.loadTypeface builds from them. Both
 * constructors repeat the same read, recycle and apply steps. Neither one applies the font while
 * the layout editor renders a preview.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.zalnotra.android.uiutils.FontHelper2;

public class FontCheckedBox extends AppCompatCheckBox {

    private String fontName;
    private int fontStyle;

    /** With an explicit default style attribute (0: only the layout attrs and the theme). */
    public FontCheckedBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The read follows super, so the fields hold the layout's values before the typeface is
        // loaded. The array is recycled only once both values are copied out.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, FullTraceUtils.FONT_ATTRS);
        if (arr != null) {
            fontName = arr.getString(0);
            fontStyle = arr.getInt(1, 0);
            arr.recycle();
        }
        if (!isInEditMode()) {
            setTypeface(FontHelper2.loadTypeface(getContext(), fontStyle, fontName));
        }
    }

    public FontCheckedBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray arr = getContext().obtainStyledAttributes(attrs, FullTraceUtils.FONT_ATTRS);
        if (arr != null) {
            fontName = arr.getString(0);
            fontStyle = arr.getInt(1, 0);
            arr.recycle();
        }

        if (!isInEditMode()) {
            final Typeface font = FontHelper2.loadTypeface(getContext(), fontStyle, fontName);
            setTypeface(font);
        }
    }
}
