// Stand-in for Dinamic's expression function base (obfuscated a_2): the project's functions
// override its steps.
package com.taobao.android.dinamic.expression.parser;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;

public abstract class a_2 {
    public a_2() {
    }

    /** evaluates with the parameters */
    public Object b(DinamicParams params, ArrayList args) {
        return null;
    }

    /** evaluates an expression on data */
    public Object c(Object data, String expr) {
        return null;
    }

    /** evaluates an expression on data */
    public Object d(String expr, Object data) {
        return c(data, expr);
    }
}
