/*
 * Price range filter whose value list holds [min, max], with display text and currency placement.
 * The group counts as one selection when either bound is set.
 */
package com.zalnotra.android.search.srp.filter.bean;

import android.taobao.windvane.cache.c_2;
import android.text.TextUtils;

import java.util.List;

/**
 * 价格的Filter
 */
public class PriceFilterGroupBean extends BaseFilterGroupBean {
    public String showMax;
    public String showMin;
    public int unfoldRow;
    public boolean alwaysShow;

    /**
     * 货币符号
     */
    public String currency;
    public boolean currencyOnRight; //是否是货币在数字的右边展示

    //选中状态的展示文案
    public String displayValue;

    //价格区间，[最小值, 最大值]
    public List<String> value;
    @Override
    public int getSelectedCount() {
        // Example: ["10", ""] gives 1, ["", ""] gives 0, and a list of any size other than two
        // gives 0.
        return (value != null && value.size() == 2)
                ? (TextUtils.isEmpty(value.get(0)) && TextUtils.isEmpty(value.get(1)) ? 0 : 1)
                : 0;
    }

    /**
     * Returns "" unless value holds exactly two entries, in which case it returns the first;
     * getSelectedMax does the same with the second.
     */
    public String getSelectedMin() {
        if (value == null) {
            return "";
        }
        if (value.size() != 2) {
            return "";
        }
        return value.get(0);
    }

    public String getSelectedMax() {
        if (value == null) {
            return "";
        }
        if (value.size() != 2) {
            return "";
        }
        return value.get(1);
    }

    public String getPriceParamString(int min, int max) {
        // Passes "", min, "-" and max to c_2.a and returns its result.
        return c_2.a("", min, "-", max);
    }
}
