/*
 * Holds an item filter's rule array, bound from JSON key rules or passed to the constructor; the
 * no-argument constructor leaves rules null.
 */
package com.zalnotra.android.nexp.filter;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.android.nexp.collect.config.model.NExpItemRule;

import java.util.Arrays;

public class NExpItemFilter {
    @JSONField(name = "rules")
    public NExpItemRule[] rules;

    @Override
    public final String toString() {
        return "{" + "\"rules\":" + Arrays.toString(rules) + '}';
    }

    public NExpItemFilter(NExpItemRule[] rules) {
        this.rules = rules;
    }

    public NExpItemFilter() {}
}
