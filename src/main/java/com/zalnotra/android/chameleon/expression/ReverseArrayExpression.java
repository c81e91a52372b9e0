/*
 * Returns a new list holding the collection args[0] in reverse order. Any non-collection argument
 * gives an empty list.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Template function: a copy of the list args[0] in reverse order.
 */
public class ReverseArrayExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        List<Object> result = new ArrayList<>();
        if (args != null && args.length > 0 && args[0] instanceof Collection) {
            // The elements are reversed in this new list, so the caller's collection keeps its
            // order.
            result.addAll((Collection<?>) args[0]);
            Collections.reverse(result);
        }
        return result;
    }
}
