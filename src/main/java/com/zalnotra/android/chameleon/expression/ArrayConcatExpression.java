/*
 * Each call builds a fresh list, and the argument order is kept in the result.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Template function: the lists given as arguments joined into one (other arguments are added as items).
 */
public class ArrayConcatExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public ArrayConcatExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        List<Object> result = new ArrayList<>();
        if (args != null) {
            for (Object arg : args) {
                // Collections are opened one level only: ([1, 2], 3, null, [4, [5]]) gives [1, 2,
                // 3, 4, [5]]. A null argument is dropped, but nulls inside a collection argument
                // are kept by addAll.
                if (arg instanceof Collection) {
                    result.addAll((Collection<?>) arg);
                } else if (arg != null) {
                    result.add(arg);
                }
            }
        }
        return result;
    }
}
