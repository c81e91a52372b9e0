/*
 * Adds up every argument that ExprValues.number can read, so numeric text such as " 2.5 " counts
 * and anything else is skipped; the total goes through ExprValues.plain.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the sum of the numeric arguments (non-numbers are skipped).
 */
public class AddExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public AddExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        double sum = 0;
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                Double d = ExprValues.number(args, i);
                if (d != null) {
                    sum += d;
                }
            }
        }
        // Example: (1, "2", "x") sums to 3.0 and comes back as the long 3; a null or empty
        // argument array leaves the sum at 0.
        return ExprValues.plain(sum);
    }
}
