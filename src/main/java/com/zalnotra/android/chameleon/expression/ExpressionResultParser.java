/*
 * Ternary-style template function. ExprValues.truth decides whether args[0] holds, and the
 * matching later argument is returned, with any missing argument read as null.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: picks a result by a condition: args[1] when args[0] holds (true, a non-zero
 * number, text other than "", "0", "false"), else args[2] (null when absent). (Meaning guessed
 * from the name; the search page registers it with 1.)
 */
public class ExpressionResultParser extends com.taobao.android.dinamicx.expression.parser.a_2 {

    public final int opType;

    // CTOR(int)
    public ExpressionResultParser(int opType) {
        this.opType = opType;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        // With no arguments at all, null is returned before any truth test.
        if (args == null || args.length == 0) {
            return null;
        }
        if (ExprValues.truth(args[0])) {
            // Example: (true, "x") gives "x", while (false, "x") gives null because args[2] is
            // absent.
            return args.length > 1 ? args[1] : null;
        }
        return args.length > 2 ? args[2] : null;
    }
}
