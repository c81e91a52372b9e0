package com.zalnotra.android.interaction.utils;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String and collection checks used across the interaction (missions, shake) module.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /** True for null, an empty char sequence, an empty collection/map or an empty array. */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // Only object arrays count: a primitive array such as an empty int[] is not an Object[]
        // and falls through to false.
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        // Any other non-null value, such as a number or a zero-length primitive array, is never
        // empty.
        return false;
    }

    public static boolean isEmptyString(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmptyText(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isBlank(String value) {
        // trim() drops only characters up to U+0020, so a string of non-breaking spaces is not
        // blank.
        return value == null || value.trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    public static String defaultIfEmpty(String value, String defaultValue) {
        return isEmptyString(value) ? defaultValue : value;
    }

    /**
     * Whether {@code value} matches the configured {@code pattern}: equal strings match, and a
     * pattern is also tried as a regular expression (a broken expression matches nothing more).
     */
    public static boolean isMatch(String pattern, String value) {
        if (pattern == null || value == null) {
            return false;
        }
        // Checked before the regex, so a pattern with metacharacters still matches its own text,
        // e.g. "a+b" matches "a+b".
        if (pattern.equals(value)) {
            return true;
        }
        try {
            // Pattern.matches needs the whole value to match, e.g. "ab" does not match "xaby"; a
            // bad pattern throws PatternSyntaxException.
            return Pattern.matches(pattern, value);
        } catch (Exception e) {
            return false;
        }
    }

    /** Case-insensitive comparison of a type name against a value given by a caller. */
    public static boolean matchesType(String type, String value) {
        if (type == null || value == null) {
            return false;
        }
        // Both sides are trimmed, so " Shake " matches "shake".
        return type.trim().equalsIgnoreCase(value.trim());
    }
}
