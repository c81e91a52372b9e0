// Stand-in for Dinamic's expression tokenizer (obfuscated d_2): no expression language stands
// here, so tokenizing gives null (callers keep the raw string).
package com.taobao.android.dinamic.expressionv2;

import android.util.Pair;

public final class d_2 {
    private d_2() {
    }

    /** the tokens of an expression, or null */
    public static Pair a(String expression) {
        return null;
    }
}
