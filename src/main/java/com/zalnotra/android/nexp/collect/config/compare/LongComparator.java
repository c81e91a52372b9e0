/*
 * Compares both strings as longs, parsed by DisplayUtils.parseLong with 0L passed as the default
 * argument. The prefix and regex operators stay false from DefaultComparator.
 */
package com.zalnotra.android.nexp.collect.config.compare;

import android.taobao.windvane.util.DisplayUtils;

// 比较 长整型 类型
public final class LongComparator extends DefaultComparator {
    @Override
    public final boolean equals(String fieldValue, String compareValue) {
        // compareTo compares the boxed results by value; == on two boxed objects would compare
        // references instead.
        return DisplayUtils.parseLong(fieldValue, 0L).compareTo(DisplayUtils.parseLong(compareValue, 0L)) == 0;
    }

    @Override
    public final boolean equalsNot(String fieldValue, String compareValue) {
        return DisplayUtils.parseLong(fieldValue, 0L).compareTo(DisplayUtils.parseLong(compareValue, 0L)) != 0;
    }

    @Override
    public final boolean greater(String fieldValue, String compareValue) {
        // The relational operators unbox both results before comparing them.
        return DisplayUtils.parseLong(fieldValue, 0L) > DisplayUtils.parseLong(compareValue, 0L);
    }

    @Override
    public final boolean greaterEquals(String fieldValue, String compareValue) {
        return DisplayUtils.parseLong(fieldValue, 0L) >= DisplayUtils.parseLong(compareValue, 0L);
    }

    @Override
    public final boolean less(String fieldValue, String compareValue) {
        return DisplayUtils.parseLong(fieldValue, 0L) < DisplayUtils.parseLong(compareValue, 0L);
    }

    @Override
    public final boolean lessEquals(String fieldValue, String compareValue) {
        return DisplayUtils.parseLong(fieldValue, 0L) <= DisplayUtils.parseLong(compareValue, 0L);
    }
}
