package com.zalnotra.android.uikit.view.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose text is drawn with the app's icon font (the "iconfont.ttf" asset), so that
 * its characters show as icons. Without the asset the system font is used.
 */
public class IconFontTextView extends TextView {
    private static final String ICON_FONT_ASSET = "iconfont.ttf";
    private static Typeface iconTypeface;
    /**
     * Set before the load is tried, so a missing asset is tried only once and later views keep
     * their default font.
     */
    private static boolean iconTypefaceLoaded;

    public IconFontTextView(Context context) {
        super(context);
        applyIconFont(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconFont(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIconFont(context);
    }

    /**
     * Synchronized so that concurrent constructors load the font only once.
     */
    private static synchronized Typeface iconTypeface(Context context) {
        if (!iconTypefaceLoaded) {
            iconTypefaceLoaded = true;
            try {
                iconTypeface = Typeface.createFromAsset(context.getAssets(), ICON_FONT_ASSET);
            } catch (RuntimeException e) {
                iconTypeface = null;
            }
        }
        return iconTypeface;
    }

    private void applyIconFont(Context context) {
        Typeface tf = iconTypeface(context);
        // Without the font, the TextView keeps the typeface from its attributes.
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
