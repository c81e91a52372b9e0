/*
 * Scans the arguments from left to right, reading each one through ExprValues.number so that
 * numeric text counts too; the winner goes through ExprValues.plain.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the smallest of the numeric arguments (null when there is none).
 */
public class MinExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public MinExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        Double best = null;
        for (int i = 0; args != null && i < args.length; i++) {
            Double d = ExprValues.number(args, i);
            // The strict comparison keeps the earlier of two equal values. Example: (3, "-1",
            // null) gives the long -1, and (4.5, "x") gives 4.5.
            if (d != null && (best == null || d < best)) {
                best = d;
            }
        }
        return best == null ? null : ExprValues.plain(best);
    }
}
