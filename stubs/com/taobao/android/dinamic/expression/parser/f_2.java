// Stand-in for Dinamic's expression function registry (obfuscated f_2).
package com.taobao.android.dinamic.expression.parser;

import java.util.ArrayList;
import java.util.List;

public final class f_2 {
    private static final List<a_2> FUNCTIONS = new ArrayList<>();

    private f_2() {
    }

    /** registers a function set */
    public static synchronized void c(a_2 functions) {
        if (functions != null) {
            FUNCTIONS.add(functions);
        }
    }

    public static synchronized List<a_2> getFunctions() {
        return new ArrayList<>(FUNCTIONS);
    }
}
