/*
 * Converts sizes to pixels in three ways: a prebuilt laz_ui_adapt dimen resource, scaling by
 * screen width against a 375-unit-wide design, or display density for dp and sp. Most methods
 * replace a null context with LazGlobal.application and return 0 when neither exists, but the dp
 * and sp converters fall back to system display metrics. Two A/B flags are read once and cached in
 * static fields, so changes to them take effect only in a new process. The rest covers dimension
 * offsets, screen height and logging.
 */
package com.alvavia.android.payment.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.alvavia.android.compat.ab.AbTestHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zaldelio.android.R;

/**
 * Screen utility functions.
 */
public final class ScreenUtils2 {
    /**
     * Filled by the first getScreenWidth call and never refreshed, so a later rotation or resize
     * does not change the width used by the adapt methods.
     */
    private static int cachedScreenWidth = -1;
    public static final int[] stopScrollAttrs = new int[]{R.attr.layout_stopScroll};
    public static final int[] layoutAttrs = new int[]{R.attr.layout_layer, R.attr.layout_level,
            R.attr.layout_pinbottom, R.attr.layout_position};

    public static int getAdaptDimensionPixelSize(Context context, int baseSp) {
        if (context == null) {
            context = LazGlobal.application;
        }
        if (context == null) {
            return 0;
        }
        // For example, baseSp 12 looks up dimen laz_ui_adapt_12dp; a missing resource or a failed
        // lookup falls through to adaptWidthPx.
        String name = "laz_ui_adapt_" + baseSp + "dp";
        int id = context.getResources().getIdentifier(name, "dimen", context.getPackageName());
        if (id != 0) {
            int beforeConfigMeasure = -1;
            try {
                beforeConfigMeasure = context.getResources().getDimensionPixelSize(id);
            } catch (Exception ignored) {
            }
            if (beforeConfigMeasure >= 0) {
                return beforeConfigMeasure;
            }
        }

        return adaptWidthPx(context, baseSp);
    }

    public static int adaptWidthPxAlt(Context context, float baseSp) {
        if (context == null) {
            context = LazGlobal.application;
        }
        if (context == null) {
            return 0;
        }
        int screenWidth = getScreenWidth(context);
        float factor = 375.0f;
        // Gives the same result as adaptWidthPx: width 1080 and baseSp 16 give round(1080 * 16 /
        // 375) = round(46.08) = 46.
        return Math.round(screenWidth * (baseSp / factor));
    }

    public static int adaptWidthPx(Context context, float baseSp) {
        if (context == null) {
            context = LazGlobal.application;
        }
        if (context == null) {
            return 0;
        }
        int ww = getScreenWidth(context);
        return Math.round(ww * (baseSp / 375.0f));
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        if (cachedScreenWidth < 0) {
            cachedScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return cachedScreenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Unlike the width, the height is read fresh on every call.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int pxToDp(Context context, float pxValue) {
        if (context == null) {
            context = LazGlobal.application;
        }
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // The zero-density guard avoids division by zero. The cast truncates, so 100px at density
        // 2.75 gives 36.36 and returns 36.
        if (scale == 0) {
            return 0;
        }
        return (int) (pxValue / scale);
    }

    public static int getScreenHeightByOrientation(Context context) {
        if (context == null) {
            context = LazGlobal.application;
        }
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Picks the dimension along the screen's current vertical axis.
        return portrait ? dm.heightPixels : dm.widthPixels;
    }

    public static Boolean addCardOcrEnabled;
    public static boolean isAddCardOcrEnabled() {
        if (addCardOcrEnabled == null) {
            String ocrInDialog = AbTestHelper.getAbValue("payment", "payment_add_card_ocr", "", "flag", "a");
            // The first result is cached; any value other than "a" turns the feature on.
            addCardOcrEnabled = !"a".equals(ocrInDialog);
        }
        return addCardOcrEnabled;
    }
    public static Boolean removeZeroBindCardQuery;
    public static boolean isRemoveZeroBindCardQueryEnabled() {
        if(removeZeroBindCardQuery == null){
            String ocrInDialog = AbTestHelper.getAbValue("payment", "remove_zerobindcard_query", "", "flag", "a");
            // The same once-only caching and the same not-"a" rule as isAddCardOcrEnabled.
            removeZeroBindCardQuery = !"a".equals(ocrInDialog);
        }
        return removeZeroBindCardQuery;
    }

    public static int getDimenOffset(int id, Context context) {
        if (context == null) {
            context = LazGlobal.application;
        }
        if (context == null) {
            return 0;
        }
        int result = 0;
        try {
            // A missing resource leaves the result at 0 instead of throwing.
            result = context.getResources().getDimensionPixelOffset(id);
        } catch (Exception ignored) {

        }
        return result;
    }

    public static void logInfo(String msg){
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("a",msg);
    }

    public static ScreenUtils2 createInstance(){
        return new ScreenUtils2();
    }

    private static DisplayMetrics metricsOf(Context context) {
        Context ctx = context != null ? context : LazGlobal.application;
        // Falls back to system metrics, so the dp and sp converters never return 0 just because no
        // context is available.
        return ctx != null ? ctx.getResources().getDisplayMetrics()
                : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    /** Pixels of a dp value, as a float. */
    public static float dpToPxFloat(Context context, float dp) {
        return dp * metricsOf(context).density;
    }

    /** Pixels of a dp value, rounded. */
    public static int dpToPx(Context context, float dp) {
        // Math.round rounds halves up: 10dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dpToPxFloat(context, dp));
    }

    public static int dpToPxInt(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Pixels of an sp value (the user's font scale applies). */
    public static float spToPx(Context context, float sp) {
        // scaledDensity includes the user's font scale, so the same sp value grows with larger
        // system text.
        return sp * metricsOf(context).scaledDensity;
    }

    /** A debug line of the sku and payment helpers. */
    public static void log(String message) {
        android.util.Log.d("ScreenUtils2", String.valueOf(message));
    }
}
