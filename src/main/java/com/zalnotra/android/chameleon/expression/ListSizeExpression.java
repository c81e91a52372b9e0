package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Collection;

/**
 * Template function: the number of items of the list args[0] (0 when it is not a list).
 */
public class ListSizeExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public ListSizeExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        // Unlike CountExpression, a map or a text counts as 0.
        return args != null && args.length > 0 && args[0] instanceof Collection ? ((Collection<?>) args[0]).size() : 0;
    }
}
