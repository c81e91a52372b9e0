/*
 * Text view whose typeface, and optionally an underline, come from layout attributes. The
 * constructors that take attributes also hand the view's text size to FontHelper2.setScaleFactor
 * before loading the typeface.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.zalnotra.android.uiutils.FontHelper2;

public class FontTextView extends TextView {
    private String fontName;
    private int fontStyle;
    private boolean underline;

    /**
     * With no attributes, fontName stays null and fontStyle 0, and those defaults go to
     * loadTypeface.
     */
    public FontTextView(Context context) {
        super(context);

        final Typeface tf = FontHelper2.loadTypeface(getContext(), fontStyle, fontName);
        setTypeface(tf);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
        // getTextSize returns pixels after super has applied the layout's textSize, so
        // setScaleFactor receives the resolved value.
        float size = getTextSize();
        FontHelper2.setScaleFactor(size);
        if (!isInEditMode()) {
            final Typeface tf = FontHelper2.loadTypeface(getContext(), fontStyle, fontName);
            setTypeface(tf);
            if (underline) {
                // The OR keeps existing paint flags, such as anti-aliasing, and only adds the
                // underline bit.
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);

        readAttributes(attrs);
        float size = getTextSize();
        FontHelper2.setScaleFactor(size);
        final Typeface tf = FontHelper2.loadTypeface(getContext(), fontStyle, fontName);
        setTypeface(tf);

        if (underline)
            setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void readAttributes(AttributeSet attrs) {

        TypedArray arr = getContext().obtainStyledAttributes(attrs, FullTraceUtils.FONT_ATTRS);

        if (arr != null) {
            fontName = arr.getString(0);
            fontStyle = arr.getInt(1, 0);
            // Index 2 holds the underline switch, which is false when unset.
            underline = arr.getBoolean(2, false);
            arr.recycle();
        }
    }
}
