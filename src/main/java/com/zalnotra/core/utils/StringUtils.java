/*
 * Static text helpers. They include null-tolerant emptiness checks and joins, a case-insensitive
 * highlight that styles the first match, and string-resource lookups under a locale other than the
 * current one.
 */
package com.zalnotra.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Collection;
import java.util.Locale;

/**
 * Utilities for {@link String} and CharSequence mostly.
 *
 */

public final class StringUtils {

    private StringUtils() {

    }

    public static final String ZERO = "0";

    public static String md5(@NonNull CharSequence s) {
        return GuavaUtils.md5(s);
    }

    public static boolean isEmpty(@Nullable String value) {
        // The literal text NULL in any letter case also counts as empty, so both "null" and ""
        // give true.
        return TextUtils.isEmpty(value) || "NULL".equalsIgnoreCase(value);
    }

    public static String join(@Nullable Collection<String> list) {
        // Null or empty input gives ""; otherwise items are joined with a comma and a space, so
        // [a, b] gives "a, b".
        if (list == null || list.isEmpty()) {
            return "";
        }

        return GuavaUtils.joinList(list, ", ");
    }

    public static CharSequence getHighlightedFontText(@NonNull String sourceStr, @NonNull String highlightStr, int styleFlag) {
        SpannableString highlightedText = new SpannableString(sourceStr);

        // Both sides are lowercased so matching ignores case, and only the first occurrence is
        // styled: source "Red Shoes" with highlight "shoes" styles the range 4 to 9.
        int start = sourceStr.toLowerCase().indexOf(highlightStr.toLowerCase(Locale.getDefault()));
        int end = start + highlightStr.length();

        // start is -1 when there is no match; end is also checked against the text length so
        // setSpan never gets a range past the end.
        if (start >= 0 && end <= highlightedText.length()) {
            highlightedText.setSpan(new StyleSpan(styleFlag), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return highlightedText;
    }

    public static Resources getLocalizedResources(Context context, Locale desiredLocale) {
        Configuration conf = context.getResources().getConfiguration();
        // Copies the configuration so that setting the locale leaves the context's own
        // configuration object untouched.
        conf = new Configuration(conf);
        conf.setLocale(desiredLocale);
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    public static String getLocalizedString(Context context, Locale desiredLocale, @StringRes int resId, Object... formatArgs) {
        return getLocalizedResources(context, desiredLocale).getString(resId, formatArgs);
    }

    public static String getNonNullNumberValue(@Nullable String value) {
        // Null or empty input gives "0"; any other text, even non-numeric text, is returned as is.
        return TextUtils.isEmpty(value) ? StringUtils.ZERO : value;
    }

}
