package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: args[0] as a decimal number (0 when it is not a number).
 */
public class ToFloatExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public ToFloatExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        Double d = ExprValues.number(args, 0);
        // Never null: a missing or non-numeric argument gives 0.0, boxed as a Double.
        return d == null ? 0.0 : d;
    }
}
