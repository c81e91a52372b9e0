/*
 * Returns "" when args[0] is missing or is not a collection; a null args[1] also falls back to the
 * comma separator.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Collection;

/**
 * Template function: the items of the list args[0] as text joined by args[1] ("," by default).
 */
public class ArrayJoinExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || !(args[0] instanceof Collection)) {
            return "";
        }
        String separator = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : ",";
        StringBuilder sb = new StringBuilder();
        for (Object item : (Collection<?>) args[0]) {
            // Example: [1, null, 2] with "-" gives "1--2", because the null item is written as
            // empty text and not as "null".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item == null ? "" : String.valueOf(item));
        }
        return sb.toString();
    }
}
