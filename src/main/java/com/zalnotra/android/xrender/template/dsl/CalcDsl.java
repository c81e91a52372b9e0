/*
 * Describes one binary calculation as a left operand, an operator, a right operand and a result
 * type code taken from the TYPE_* constants.
 */
package com.zalnotra.android.xrender.template.dsl;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class CalcDsl {

    public static final String TYPE_INT = "i";
    public static final String TYPE_LONG = "l";
    public static final String TYPE_FLOAT = "f";
    public static final String TYPE_DOUBLE = "d";

    public String left; // 左值
    public String op; // 运算符
    public String right; // 右值
    public String type; // 结果类型 i int型 l long型 f float型 d double型

    /**
     * Requires left, op and right to be non-empty. type is not checked, so a missing or
     * unrecognised result type still passes.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(left)) {
            return false;
        }
        if (TextUtils.isEmpty(op)) {
            return false;
        }
        if (TextUtils.isEmpty(right)) {
            return false;
        }
        return true;
    }

}
