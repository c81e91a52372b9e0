package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the number args[0] as text without a fraction (truncated); "" when it is not a number.
 */
public class IntegerStringExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        Double d = ExprValues.number(args, 0);
        // Truncated toward zero: -2.7 gives "-2", 9.99 gives "9".
        return d == null ? "" : String.valueOf(d.longValue());
    }
}
