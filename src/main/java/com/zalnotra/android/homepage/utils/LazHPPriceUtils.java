package com.zalnotra.android.homepage.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * Styles a price text such as "RM 1,234.50" for the home page price widget: the amount part (or
 * only its whole part) is drawn larger than the currency and the decimals.
 */
public final class LazHPPriceUtils {
    private LazHPPriceUtils() {
    }

    /** The price in bold, at the text's own size. */
    public static CharSequence getNormalStylePrice(String price) {
        // A null or empty price is returned as it is.
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        SpannableString s = new SpannableString(price);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Enlarges the amount by {@code scale}: mode 0 only the whole part (up to the decimal point),
     * mode 1 the whole amount with its decimals.
     */
    public static CharSequence getLeftPartBiggerPrice(String price, float scale, int mode) {
        return style(price, scale, mode, false);
    }

    /** Like {@link #getLeftPartBiggerPrice}, with the enlarged part in bold when {@code bold}. */
    public static CharSequence getSpecialBiggerPrice(String price, float scale, int mode, boolean bold) {
        return style(price, scale, mode, bold);
    }

    private static CharSequence style(String price, float scale, int mode, boolean bold) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        int start = -1;
        int end = -1;
        // start is the first digit and end is just after the last one. For "RM 1,234.50" that
        // gives start 3 and end 11.
        for (int i = 0; i < price.length(); i++) {
            if (Character.isDigit(price.charAt(i))) {
                if (start < 0) {
                    start = i;
                }
                end = i + 1;
            }
        }
        // Text without digits is returned as the plain string, unstyled.
        if (start < 0) {
            return price;
        }
        if (mode == 0) {
            // In "RM 1,234.50" the '.' at 8 has two decimals after it, so end becomes 8 and only
            // "1,234" is enlarged. In "RM 1,234" the ',' has three digits after it, so the whole
            // amount is enlarged.
            int dot = decimalPoint(price, start, end);
            if (dot > start) {
                end = dot;
            }
        }
        SpannableString s = new SpannableString(price);
        // A scale of zero or less, or of exactly 1, adds no size span.
        if (scale > 0 && scale != 1.0f) {
            s.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bold) {
            s.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /** The decimal separator: the last '.' or ',' followed by one or two digits only. */
    private static int decimalPoint(String price, int start, int end) {
        // The search stops at the rightmost separator. If that one has no decimals or more than
        // two, there is no decimal point.
        for (int i = end - 1; i > start; i--) {
            char c = price.charAt(i);
            if (c == '.' || c == ',') {
                int decimals = end - i - 1;
                return decimals >= 1 && decimals <= 2 ? i : -1;
            }
        }
        return -1;
    }
}
