package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the absolute value of the number args[0] (null when it is not a number).
 */
public class AbsoluteValueExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public AbsoluteValueExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        Double d = ExprValues.number(args, 0);
        // When ExprValues.number yields no number, the result is null rather than 0.
        if (d == null) {
            return null;
        }
        return ExprValues.plain(Math.abs(d));
    }
}
