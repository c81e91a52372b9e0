// Stand-in for DinamicX's DXExprVar: a value of a template expression (number, string, JSON
// object or array, or null).
package com.taobao.android.dinamicx.expression.expr_v2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class DXExprVar {
    private final Object value;

    private DXExprVar(Object value) {
        this.value = value;
    }

    public static DXExprVar ofInteger(long v) {
        return new DXExprVar(v);
    }

    public static DXExprVar ofDouble(double v) {
        return new DXExprVar(v);
    }

    public static DXExprVar ofString(String v) {
        return new DXExprVar(v);
    }

    public static DXExprVar ofObject(JSONObject v) {
        return new DXExprVar(v);
    }

    public static DXExprVar ofArray(JSONArray v) {
        return new DXExprVar(v);
    }

    /** ofString */
    public static DXExprVar K(String v) {
        return ofString(v);
    }

    /** ofArray */
    public static DXExprVar C(JSONArray v) {
        return ofArray(v);
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    public boolean isInteger() {
        return value instanceof Long || value instanceof Integer;
    }

    public boolean isString() {
        return value instanceof String;
    }

    public boolean isObject() {
        return value instanceof JSONObject;
    }

    public boolean isArray() {
        return value instanceof JSONArray;
    }

    public boolean isNull() {
        return value == null;
    }

    public double getNumber() {
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public long getInteger() {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public double getDouble() {
        return getNumber();
    }

    public String getString() {
        return value != null ? String.valueOf(value) : null;
    }

    public JSONObject getObject() {
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public JSONArray getArray() {
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
