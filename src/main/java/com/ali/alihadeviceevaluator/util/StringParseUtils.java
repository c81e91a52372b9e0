package com.ali.alihadeviceevaluator.util;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.zalnotra.android.component.recommendation.been.CurrencyBeanV2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * The project's helper imported as com.ali.alihadeviceevaluator.util.StringParseUtils: numbers out
 * of memory statistics, a copy of a bundle, and price texts.
 */
public final class StringParseUtils {
    private StringParseUtils() {
    }

    /** The number at key of a statistics map (0 when missing or no number). */
    public static double parseValue(String key, Map<String, String> stats) {
        if (stats == null) {
            return 0d;
        }
        // A missing, empty or non-numeric entry gives 0, so a 0 cannot tell a real zero from an
        // absent value.
        String v = stats.get(key);
        if (TextUtils.isEmpty(v)) {
            return 0d;
        }
        try {
            // Surrounding blanks are ignored, so " 12.5 " gives 12.5.
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** A copy of the bundle (an empty one for null). */
    public static Bundle parseBundle(Bundle bundle) {
        // Always returns a new bundle, so adding or removing keys on it leaves the argument
        // unchanged.
        return bundle == null ? new Bundle() : new Bundle(bundle);
    }

    /**
     * A price with the currency's fraction digits and sign: the sign before the amount, or after
     * it when unitPattern is "1". A non-numeric amount is shown as given.
     */
    public static String formatPrice(String amount, CurrencyBeanV2 currency) {
        if (amount == null) {
            amount = "";
        }
        String number = amount;
        String sign = "";
        if (currency != null) {
            sign = currency.sign == null ? "" : currency.sign;
            try {
                // If fractionCount is missing or non-numeric, or the amount is not a number,
                // parsing fails here and the amount is kept as given.
                int digits = Integer.parseInt(currency.fractionCount == null ? "" : currency.fractionCount.trim());
                // Rounds half up: "12.345" with 2 digits gives "12.35". Negative digit counts are
                // clamped to 0, so "12.5" then gives "13".
                number = new BigDecimal(amount.trim()).setScale(Math.max(0, digits), RoundingMode.HALF_UP).toPlainString();
            } catch (RuntimeException ignored) {
                number = amount;
            }
            // Only the exact text "1" moves the sign after the amount, giving "12.35$" instead of
            // "$12.35".
            if ("1".equals(currency.unitPattern)) {
                return number + sign;
            }
        }
        return sign + number;
    }

    /**
     * A price text: the label, the currency unit shown smaller (1/scale) and the text (or the
     * amount when there is no text).
     */
    public static CharSequence formatPrice(int amount, String text, float scale, String label, String unit) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(label)) {
            sb.append(label).append(' ');
        }
        if (!TextUtils.isEmpty(unit)) {
            // The span covers only the unit text, so the label and amount keep the normal size.
            int start = sb.length();
            sb.append(unit);
            // A scale of 0 or less skips the span. A scale of 2 draws the unit at half size.
            if (scale > 0) {
                sb.setSpan(new RelativeSizeSpan(1f / scale), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // An empty text shows the int amount, so 1299 gives "1299".
        sb.append(TextUtils.isEmpty(text) ? String.valueOf(amount) : text);
        return sb;
    }
}
