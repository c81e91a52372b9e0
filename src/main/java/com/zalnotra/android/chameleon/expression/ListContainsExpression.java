/*
 * Returns false when args[0] is not a collection or when args[1] is absent.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Collection;

/**
 * Template function: whether the list args[0] holds args[1] (compared as text).
 */
public class ListContainsExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length < 2 || !(args[0] instanceof Collection)) {
            return false;
        }
        // Both sides go through String.valueOf: the number 1 matches the text "1", a null item
        // matches a null args[1], but 1.0 does not match "1".
        String target = String.valueOf(args[1]);
        for (Object item : (Collection<?>) args[0]) {
            if (target.equals(String.valueOf(item))) {
                return true;
            }
        }
        return false;
    }
}
