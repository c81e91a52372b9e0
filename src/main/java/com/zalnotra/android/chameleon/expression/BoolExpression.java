package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: whether args[0] is true: true, a non-zero number, or text other than "", "0", "false".
 */
public class BoolExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    /**
     * No argument counts as false; the rules are those of ExprValues.truth.
     */
    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        return ExprValues.truth(args == null || args.length == 0 ? null : args[0]);
    }
}
