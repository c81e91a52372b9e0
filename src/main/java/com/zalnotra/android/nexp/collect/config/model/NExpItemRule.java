/*
 * Describes one filter rule as four strings bound from JSON keys val_type, val, field_name and
 * operate; toString single-quotes every value, so a null field prints as 'null'.
 */
package com.zalnotra.android.nexp.collect.config.model;

import com.alibaba.fastjson.annotation.JSONField;

public class NExpItemRule {
    @JSONField(name = "val_type")
    public String valType;

    @JSONField(name = "val")
    public String value;

    @JSONField(name = "field_name")
    public String fieldName;

    @JSONField(name = "operate")
    public String operate;

    @Override
    public final String toString() {
        return "{"
                + "\"valType\":'"
                + valType
                + "', \"value\":'"
                + value
                + "', \"fieldName\":'"
                + fieldName
                + "', \"operate\":'"
                + operate
                + "'"
                + '}';
    }
}
