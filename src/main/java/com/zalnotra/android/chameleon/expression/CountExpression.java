package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Collection;
import java.util.Map;

/**
 * Template function: the number of items of the list or map args[0], or the length of a text (0 otherwise).
 */
public class CountExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        // A number counts as 0, not its digits: 12345 gives 0, "12345" gives 5.
        Object value = args == null || args.length == 0 ? null : args[0];
        if (value instanceof Collection) {
            return ((Collection<?>) value).size();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).size();
        }
        return value instanceof CharSequence ? ((CharSequence) value).length() : 0;
    }
}
