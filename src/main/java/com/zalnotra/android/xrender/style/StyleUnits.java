/*
 * Turns dimension strings from style definitions into pixel integers. A string is read as "0", a
 * "dp" number, a "px" integer or a percentage of a given maximum, and Integer.MIN_VALUE marks
 * empty or unreadable input. A single static scale, set by applyDesignScale, multiplies every dp
 * value, so it affects only conversions made after it is set, for every caller in the process.
 * resolveSize and resolvePosition retry a failed parse on the text returned by a
 * DynamicDataParser's parseTemplate.
 */
package com.zalnotra.android.xrender.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalnotra.android.xrender.data.DynamicDataParser;
import com.zalnotra.android.xrender.template.dsl.DesignDsl;
import com.zalnotra.android.xrender.utils.DisplayUtils;

public final class StyleUnits {
    /**
     * Stays 1 until applyDesignScale succeeds; each later successful call overwrites it.
     */
    private static float scale = 1;

    private static int parseDimension(int maxValue, @NonNull String textSize, @NonNull Context context) {
        textSize = textSize.trim();
        if ("0".equals(textSize)) {
            return 0;
        }
        // Number format errors from any branch land in the empty catch and fall through to
        // Integer.MIN_VALUE. Suffixes are case-sensitive, and "0" is checked first so it needs no
        // unit.
        try {
            if (textSize.endsWith("dp")) {
                float dpValue = Float.parseFloat(textSize.substring(0, textSize.length() - 2));
                return DisplayUtils.dp2px(context, dpValue * scale);
            }

            if (textSize.endsWith("px")) {
                return Integer.parseInt(textSize.substring(0, textSize.length() - 2));
            }

            // Percentages need a positive maxValue, and the result is truncated: "33.3%" of 720
            // gives (int) 239.76 = 239, while "50%" with maxValue -1 gives Integer.MIN_VALUE.
            if (maxValue > 0 && textSize.endsWith("%")) {
                float percentValue = Float.parseFloat(textSize.substring(0, textSize.length() - 1));
                return (int) (maxValue * percentValue / 100f);
            }
        } catch (Exception e) {
        }

        // 无法解析时返回 Integer.MIN_VALUE
        return Integer.MIN_VALUE;
    }

    public static void applyDesignScale(DesignDsl designDsl, Context context) {
        if (designDsl == null || !designDsl.isValid()) {
            return;
        }
        if (context == null) {
            return;
        }

        // Any early return above or here leaves the previous scale in place.
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        if (screenWidth <= 0 || screenHeight <= 0) {
            return;
        }

        float widthScale = screenWidth * 1f / DisplayUtils.dp2px(context, designDsl.widthDp);
        float heightScale = screenHeight * 1f / DisplayUtils.dp2px(context, designDsl.heightDp);

        // The smaller ratio is taken so the design fits both screen dimensions; if widthScale is
        // 1.5 and heightScale 1.2 the scale is 1.2, and without enLarge it is capped at 1, so dp
        // values can only shrink.
        float localScale = Math.min(widthScale, heightScale);
        if (designDsl.enLarge) {
            scale = localScale;
        } else {
            scale = Math.min(1f, localScale);
        }
    }

    public static int parseSize(int maxSize, String dimen, Context context) {
        if (TextUtils.isEmpty(dimen)) {
            return Integer.MIN_VALUE;
        }

        return parseDimension(maxSize, dimen, context);
    }


    public static int resolvePosition(@NonNull Context context, String dimen, int maxSize, DynamicDataParser dataParser) {
        if (TextUtils.isEmpty(dimen)) {
            return Integer.MIN_VALUE;
        }

        // Literal values are tried first; only when they fail is the text passed through
        // parseTemplate and parsed again. Unlike resolveSize, the "fill" and "wrap" keywords are
        // not accepted.
        int size = parseDimension(maxSize, dimen, context);
        if (size == Integer.MIN_VALUE) {
            size = parseDimension(maxSize, dataParser.parseTemplate(dimen), context);
        }

        return size;
    }

    public static int resolveSize(Context context, String dimen, int maxSize, DynamicDataParser dataParser) {
        if (TextUtils.isEmpty(dimen)) {
            return Integer.MIN_VALUE;
        }

        // MATCH_PARENT and WRAP_CONTENT are negative and differ from Integer.MIN_VALUE, so callers
        // can tell them apart from an unset size.
        if ("fill".equals(dimen)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if ("wrap".equals(dimen)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        int size = parseDimension(maxSize, dimen, context);
        if (size == Integer.MIN_VALUE) {
            size = parseDimension(maxSize, dataParser.parseTemplate(dimen), context);
        }

        return size;
    }
}
