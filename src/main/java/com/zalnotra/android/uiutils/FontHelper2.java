package com.zalnotra.android.uiutils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps the app's font styles to typefaces. A style is one of the FontHelper STYLE_* numbers
 * (0 normal, 1 italic, 2 semi-bold, 3 semi-bold italic, 4 light, 5 bold, 6 medium, 7 regular,
 * 8 bold). A font name, when given, names a font file in the assets (".ttf" may be left out);
 * when there is no such file the system family of the style is used. Typefaces are cached.
 */
public final class FontHelper2 {
    private static final String TAG = "FontHelper2";
    /**
     * One map holds two key kinds: "style|name" for resolved typefaces and "asset|file" for loaded
     * asset files.
     */
    private static final Map<String, Typeface> CACHE = new ConcurrentHashMap<>();
    /**
     * Volatile, so a factor set on one thread is seen by readers on others.
     */
    private static volatile float scaleFactor = 1.0f;

    private FontHelper2() {
    }

    public static Typeface loadTypeface(Context context, int style, String fontName) {
        // Style 5 with "Roboto" gives "5|Roboto". A null and an empty name share the key "5|".
        String key = style + "|" + (fontName == null ? "" : fontName);
        Typeface cached = CACHE.get(key);
        if (cached != null) {
            return cached;
        }
        Typeface tf = null;
        if (!TextUtils.isEmpty(fontName) && context != null) {
            tf = createTypeface(context, fontName);
        }
        if (tf == null) {
            tf = systemTypeface(style);
        } else if (styleOf(style) != Typeface.NORMAL) {
            tf = Typeface.create(tf, styleOf(style));
        }
        CACHE.put(key, tf);
        return tf;
    }

    public static Typeface getTypeface(Context context, int style, String fontName) {
        return loadTypeface(context, style, fontName);
    }

    public static Typeface getFontTypeface(Context context, int style, String fontName) {
        return loadTypeface(context, style, fontName);
    }

    /** The name of the font that loadTypeface uses for a style. */
    public static String resolveFontName(Context context, int style, String fontName) {
        // The given name is returned as is, without ".ttf" and whether or not such an asset
        // exists.
        if (!TextUtils.isEmpty(fontName)) {
            return fontName;
        }
        return familyOf(style);
    }

    /** Loads a font file of the assets; null when there is none of that name. */
    public static Typeface createTypeface(Context context, String fontName) {
        if (context == null || TextUtils.isEmpty(fontName)) {
            return null;
        }
        // "Roboto" becomes "Roboto.ttf"; "Roboto.otf" is kept as is.
        String file = fontName.endsWith(".ttf") || fontName.endsWith(".otf") ? fontName : fontName + ".ttf";
        Typeface cached = CACHE.get("asset|" + file);
        if (cached != null) {
            return cached;
        }
        try {
            // createFromAsset throws when the file is missing. Failures are not cached, so each
            // later call tries again.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), file);
            CACHE.put("asset|" + file, tf);
            return tf;
        } catch (RuntimeException e) {
            Log.d(TAG, "no font asset " + file);
            return null;
        }
    }

    /** The factor applied to font sizes (the user's font-size setting). */
    public static void setScaleFactor(float factor) {
        // Zero, negative and NaN factors all reset to 1.0.
        scaleFactor = factor > 0 ? factor : 1.0f;
    }

    public static float getScaleFactor() {
        return scaleFactor;
    }

    private static String familyOf(int style) {
        switch (style) {
            // Semi-bold, semi-bold italic and medium share the medium family. Bold styles use
            // sans-serif with the BOLD style.
            case 2:
            case 3:
            case 6:
                return "sans-serif-medium";
            case 4:
                return "sans-serif-light";
            default:
                return "sans-serif";
        }
    }

    private static int styleOf(int style) {
        switch (style) {
            case 1:
                return Typeface.ITALIC;
            case 3:
                return Typeface.BOLD_ITALIC;
            case 5:
            case 8:
                return Typeface.BOLD;
            default:
                return Typeface.NORMAL;
        }
    }

    private static Typeface systemTypeface(int style) {
        return Typeface.create(familyOf(style), styleOf(style));
    }
}
