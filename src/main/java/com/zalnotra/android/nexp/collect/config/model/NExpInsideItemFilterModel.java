/*
 * Pairs a code string, read from JSON key code, with the rule array from key rules; toString
 * single-quotes the code and lists each rule's own toString.
 */
package com.zalnotra.android.nexp.collect.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class NExpInsideItemFilterModel {
    @JSONField(name = "code")
    public String nexpCode;

    @JSONField(name = "rules")
    public NExpItemRule[] rules;

    @Override
    public final String toString() {
        return "{"
                + "\"nexpCode\":'"
                + nexpCode
                + "', \"rules\":"
                + Arrays.toString(rules)
                + '}';
    }
}
