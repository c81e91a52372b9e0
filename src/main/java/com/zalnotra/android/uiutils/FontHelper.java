package com.zalnotra.android.uiutils;

public class FontHelper {

    public static android.graphics.Typeface getTypeface(android.content.Context p0, int p1) {
        return null;
    }
}
