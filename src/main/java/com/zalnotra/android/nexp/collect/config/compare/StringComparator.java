/*
 * Compares strings case-sensitively by exact equality, prefix tests and a full regex match. The
 * ordering operators stay false from DefaultComparator.
 */
package com.zalnotra.android.nexp.collect.config.compare;

import java.util.regex.Pattern;

// 比较 字符串类型
public final class StringComparator extends DefaultComparator {
    @Override
    public final boolean matches2(String fieldValue, String compareValue) {
        // The pattern is compiled on every call, and matches() must cover the whole field value.
        // For example "ab.*" matches "abc" but "b" does not. An invalid pattern throws
        // PatternSyntaxException.
        return Pattern.compile(compareValue).matcher(fieldValue).matches();
    }

    @Override
    public final boolean equals(String fieldValue, String compareValue) {
        return fieldValue.equals(compareValue);
    }

    @Override
    public final boolean equalsNot(String fieldValue, String compareValue) {
        return !fieldValue.equals(compareValue);
    }

    @Override
    public final boolean fuzzy(String fieldValue, String compareValue) {
        return fieldValue.startsWith(compareValue);
    }

    @Override
    public final boolean fuzzyNot(String fieldValue, String compareValue) {
        return !fieldValue.startsWith(compareValue);
    }
}
