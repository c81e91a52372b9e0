package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: args[0] as a whole number, truncated (0 when it is not a number).
 */
public class ToIntExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        Double d = ExprValues.number(args, 0);
        // intValue truncates toward zero and saturates: -2.7 gives -2, and 1e12 gives
        // Integer.MAX_VALUE.
        return d == null ? 0 : d.intValue();
    }
}
