/*
 * Compares both strings as ints parsed by DisplayUtils.parseInt, which here takes the default 0 as
 * its first argument, unlike the double and long parsers. The prefix and regex operators stay
 * false from DefaultComparator.
 */
package com.zalnotra.android.nexp.collect.config.compare;

import android.taobao.windvane.util.DisplayUtils;

// 比较 整型 类型
public final class IntComparator extends DefaultComparator {
    @Override
    public final boolean equals(String fieldValue, String compareValue) {
        // Boxing both values to Integer and testing compareTo against 0 gives the same result as
        // comparing the two ints directly.
        return Integer.valueOf(DisplayUtils.parseInt(0, fieldValue)).compareTo(Integer.valueOf(DisplayUtils.parseInt(0, compareValue))) == 0;
    }

    @Override
    public final boolean equalsNot(String fieldValue, String compareValue) {
        return Integer.valueOf(DisplayUtils.parseInt(0, fieldValue)).compareTo(Integer.valueOf(DisplayUtils.parseInt(0, compareValue))) != 0;
    }

    @Override
    public final boolean greater(String fieldValue, String compareValue) {
        // Ordering compares the parsed ints directly, with the same 0 default applied to both
        // sides.
        return DisplayUtils.parseInt(0, fieldValue) > DisplayUtils.parseInt(0, compareValue);
    }

    @Override
    public final boolean greaterEquals(String fieldValue, String compareValue) {
        return DisplayUtils.parseInt(0, fieldValue) >= DisplayUtils.parseInt(0, compareValue);
    }

    @Override
    public final boolean less(String fieldValue, String compareValue) {
        return DisplayUtils.parseInt(0, fieldValue) < DisplayUtils.parseInt(0, compareValue);
    }

    @Override
    public final boolean lessEquals(String fieldValue, String compareValue) {
        return DisplayUtils.parseInt(0, fieldValue) <= DisplayUtils.parseInt(0, compareValue);
    }
}
