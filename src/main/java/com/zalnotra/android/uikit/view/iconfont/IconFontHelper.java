package com.zalnotra.android.uikit.view.iconfont;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Lends the icon font (the "iconfont.ttf" asset) to views that need it for a while (e.g. a
 * template node measuring an icon): getTypeface loads it on first use and counts the users,
 * releaseTypeface drops one use, and the font is let go when nobody holds it.
 */
public class IconFontHelper {
    private static final String ICON_FONT_ASSET = "iconfont.ttf";
    private static Typeface typeface;
    private static int users;

    /** The icon font for the view (null without the asset). */
    public static synchronized Typeface getTypeface(TextView view) {
        // With no font yet and a null view, null is returned and no user is counted. A failed load
        // is tried again on the next call.
        if (typeface == null && view != null) {
            try {
                typeface = Typeface.createFromAsset(view.getContext().getAssets(), ICON_FONT_ASSET);
            } catch (RuntimeException e) {
                typeface = null;
            }
        }
        if (typeface != null) {
            // Counted only when a font is returned, so each non-null result needs one
            // releaseTypeface.
            users++;
        }
        return typeface;
    }

    /** The view no longer needs the icon font. */
    public static synchronized void releaseTypeface(TextView view) {
        // Extra releases are ignored and the count never goes below zero. The last release drops
        // the font, and the next get loads it again.
        if (users > 0 && --users == 0) {
            typeface = null;
        }
    }
}
