/*
 * Compares both strings as doubles, parsed by DisplayUtils.parseDouble with 0.0 passed as the
 * default argument. The prefix and regex operators are inherited from DefaultComparator and always
 * return false.
 */
package com.zalnotra.android.nexp.collect.config.compare;

import android.taobao.windvane.util.DisplayUtils;

// 比较 浮点类型
public final class DoubleComparator extends DefaultComparator {

    @Override
    public final boolean equals(String fieldValue, String compareValue) {
        // doubleValue() unboxes both parsed results, so == compares the numeric values instead of
        // object references. equalsNot below relies on the same unboxing for !=.
        return DisplayUtils.parseDouble(fieldValue, 0.0).doubleValue() == DisplayUtils.parseDouble(compareValue, 0.0).doubleValue();
    }

    @Override
    public final boolean equalsNot(String fieldValue, String compareValue) {
        return DisplayUtils.parseDouble(fieldValue, 0.0).doubleValue() != DisplayUtils.parseDouble(compareValue, 0.0).doubleValue();
    }

    @Override
    public final boolean greater(String fieldValue, String compareValue) {
        // The relational operators unbox the parsed values automatically, so no explicit
        // doubleValue() call is needed for ordering.
        return DisplayUtils.parseDouble(fieldValue, 0.0) > DisplayUtils.parseDouble(compareValue, 0.0);
    }

    @Override
    public final boolean greaterEquals(String fieldValue, String compareValue) {
        return DisplayUtils.parseDouble(fieldValue, 0.0) >= DisplayUtils.parseDouble(compareValue, 0.0);
    }

    @Override
    public final boolean less(String fieldValue, String compareValue) {
        return DisplayUtils.parseDouble(fieldValue, 0.0) < DisplayUtils.parseDouble(compareValue, 0.0);
    }

    @Override
    public final boolean lessEquals(String fieldValue, String compareValue) {
        return DisplayUtils.parseDouble(fieldValue, 0.0) <= DisplayUtils.parseDouble(compareValue, 0.0);
    }
}
