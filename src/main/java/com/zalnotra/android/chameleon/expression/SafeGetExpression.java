/*
 * Walks nested maps and lists from args[0], taking one step for each later argument. Returns the
 * value reached, or null.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.List;
import java.util.Map;

/**
 * Template function: the value found from args[0] by the keys (or list indexes) args[1], args[2]...; null when a step is missing.
 */
public class SafeGetExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public SafeGetExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        Object value = args == null || args.length == 0 ? null : args[0];
        // Stops once value is null, so the remaining keys are skipped.
        for (int i = 1; args != null && i < args.length && value != null; i++) {
            Object key = args[i];
            if (value instanceof Map) {
                // Keys are looked up as text, so 3 reads "3".
                value = ((Map<?, ?>) value).get(String.valueOf(key));
            } else if (value instanceof List) {
                Double index = ExprValues.number(args, i);
                List<?> list = (List<?>) value;
                // The range check runs before truncation, so index 1.7 on three elements reads
                // element 1.
                value = index != null && index >= 0 && index < list.size() ? list.get(index.intValue()) : null;
            } else {
                // Text or numbers cannot be entered, so the value becomes null.
                value = null;
            }
        }
        return value;
    }
}
