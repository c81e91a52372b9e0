package com.zalnotra.android.uiutils;

public class FontHelper {

    /** The app font of a style number (the same table as FontHelper2). */
    public static android.graphics.Typeface getTypeface(android.content.Context p0, int p1) {
        // No font name is passed, so the result is always the style's system family, cached per
        // style.
        return FontHelper2.getTypeface(p0, p1, null);
    }
}
