/*
 * Default-value template function. c returns args[0] unless it counts as missing; then it returns
 * args[1], or null when there is no fallback.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the value args[0], or the fallback args[1] when the value is missing (null,
 * or "" in mode 1). (Meaning guessed from the name; the search page registers mode 1.)
 */
public class ExpressionValueParser extends com.taobao.android.dinamicx.expression.parser.a_2 {

    public final int opType;

    // CTOR(int)
    public ExpressionValueParser(int opType) {
        this.opType = opType;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0) {
            return null;
        }
        Object value = args[0];
        // String.valueOf means mode 1 treats anything whose text is "" as missing. Example in mode
        // 1: ("", "n/a") gives "n/a" and (" ", "n/a") gives " ". In mode 0, ("", "n/a") gives "".
        boolean missing = value == null || (opType == 1 && "".equals(String.valueOf(value)));
        if (missing) {
            return args.length > 1 ? args[1] : null;
        }
        return value;
    }
}
