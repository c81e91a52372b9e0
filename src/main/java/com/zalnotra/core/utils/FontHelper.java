/*
 * Resolves Typeface objects for the app's style constants and font family names and applies them
 * to toolbar titles. Most lookups pass straight to FontHelper2. fontLookUp first maps a family
 * name onto a bundled .ttf asset by substring match, caching the asset list in a static field on
 * first use. applyToolbarFont walks a toolbar's children and gives each TextView it reaches the
 * normal font and the title size.
 */
package com.zalnotra.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper used to get corresponding fonts.
 */
public abstract class FontHelper {

    /**
     * Style to use from regular font.
     */
    public static final int STYLE_NORMAL = 0;

    /**
     * Style to use from italic font.
     */
    public static final int STYLE_ITALIC = 1;

    /**
     * Style to use from semi bold font.
     */
    public static final int STYLE_SEMI_BOLD = 2;

    /**
     * Style to use from italic semi-bold font.
     */
    public static final int STYLE_SEMI_BOLD_ITALIC = 3;

    /**
     * Style to use from light font.
     */
    public static final int STYLE_LIGHT = 4;

    /**
     * Style to use from bold font.
     */
    public static final int STYLE_BOLD = 5;
    /**
     * Names of files in the asset root whose extension is "ttf" in any letter case. Null until the
     * first fontLookUp call with a non-empty family, then reused by every later call.
     */
    private static ArrayList<String> fontFiles;

    /**
     * Reads corresponding font based on style.
     *
     * @param ctx   - Context to use.
     * @param style - Style id {@link #STYLE_NORMAL} or others.
     * Use {@link #STYLE_NORMAL} in most cases.
     *
     * @return the matching font.
     */
    public static Typeface getCurrentTypeface(@NonNull Context ctx, int style) {
        return getCurrentTypeface(ctx, style, null);
    }

    public static Typeface getCurrentTypeface(@NonNull Context ctx, @Nullable String fontFamily) {
        // Passes 0, the value of STYLE_NORMAL, so the family name alone selects the font.
        return getCurrentTypeface(ctx, 0, fontFamily);
    }

    /**
     * 根据字体名称获得Typeface对象
     *
     * @param style 字体风格
     * @return Typeface
     */
    public static Typeface getCurrentTypeface(@NonNull Context ctx, int style, @Nullable String fontFamily) {
        return FontHelper2.loadTypeface(ctx, style, fontFamily);
    }

    public static String getFontName(@NonNull Context ctx, int style, @Nullable String fontFamily) {
        return FontHelper2.resolveFontName(ctx, style, fontFamily);
    }

    public static Typeface getTypeFace(Context context, String fontName) {
        return FontHelper2.createTypeface(context, fontName);
    }


    /**
     * Views that are not TextViews are skipped. getDimension already returns pixels, so the size
     * is set in COMPLEX_UNIT_PX to avoid scaling it a second time.
     */
    private static void applyTitleStyle(@Nullable View view) {
        if (view != null && view instanceof TextView) {
            TextView tv = (TextView) view;
            Typeface tf = getCurrentTypeface(view.getContext(), FontHelper.STYLE_NORMAL);
            tv.setTypeface(tf);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getContext().getResources().getDimension(R.dimen.title_sp));
        }
    }

    /**
     * Reaches only direct children plus one level inside LinearLayout children; TextViews nested
     * any deeper keep their own font and size.
     */
    public static void applyToolbarFont(@NonNull Toolbar toolbar) {

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);

            if (view != null && view instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
                    applyTitleStyle(((LinearLayout) view).getChildAt(j));
                }
            } else {
                applyTitleStyle(view);
            }
        }

    }

    public static Typeface fontLookUp(@NonNull Context context, @Nullable String fontFamily) {
        // When StringUtils.isEmpty reports the family as empty, no asset scan happens and
        // Typeface.DEFAULT is returned.
        if (!StringUtils.isEmpty(fontFamily)) {
            if (fontFiles == null) {
                try {
                    // The list is assigned before listing assets, so if listing throws, this call
                    // returns Typeface.DEFAULT and later calls find an empty, non-null list and
                    // fall through to the default regular font.
                    fontFiles = new ArrayList<>();
                    List<String> fileList = Arrays.asList(context.getAssets().list(""));
                    for (String file : fileList) {
                        int dotIndex = file.lastIndexOf('.');
                        int endIndex = file.length();
                        // For "Sans-Bold.TTF" the last dot is at index 9, so substring(10) is
                        // "TTF", which matches ignoring case; a name with no dot gives index -1
                        // and is compared whole.
                        if (file.substring(dotIndex + 1, endIndex).equalsIgnoreCase("ttf")) {
                            fontFiles.add(file);
                        }
                    }
                } catch (Throwable e) {
                    Log.getStackTraceString(e);
                    return Typeface.DEFAULT;
                }
            }

            // Fallback when no asset name matches: the font name held in the default_font_regular
            // string resource.
            String fontFamilyToLookFor = context.getString(R.string.default_font_regular);

            for (String fontFileName : fontFiles) {
                // The first asset name containing the family wins (case-sensitive substring), so
                // with "Sans" both "Sans-Bold.ttf" and "Sans-Regular.ttf" match and asset listing
                // order decides.
                if (!TextUtils.isEmpty(fontFileName) && fontFileName.contains(fontFamily)) {
                    fontFamilyToLookFor = fontFileName;
                    break;
                }
            }

            return FontHelper2.loadTypeface(context, 0, fontFamilyToLookFor);
        }
        return Typeface.DEFAULT;
    }
}
