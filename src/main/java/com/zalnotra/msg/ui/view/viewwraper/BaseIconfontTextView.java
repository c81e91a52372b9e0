/*
 * Icon-font text view: attaching fetches the typeface from the helper and drops font padding,
 * detaching clears the view's typeface before releasing it, and getTypeface asks the helper each
 * time.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalnotra.android.uikit.view.iconfont.IconFontHelper;

/**
 * A text view that gets its typeface from IconFontHelper for as long as it is attached.
 */
public class BaseIconfontTextView extends TextView {

    public BaseIconfontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIconfontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is ignored; 0 is always passed to the superclass.
        super(context, attrs, 0);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        setTypeface(IconFontHelper.getTypeface(this));
        setIncludeFontPadding(false);
    }

    @Override
    protected final void onDetachedFromWindow() {
        // The view drops its own reference to the typeface before the helper is told to release
        // it.
        setTypeface(null);

        IconFontHelper.releaseTypeface(this);

        super.onDetachedFromWindow();
    }

    @Override
    public Typeface getTypeface() {
        // Queries the helper instead of returning the typeface held by the TextView superclass.
        return IconFontHelper.getTypeface(this);
    }
}
