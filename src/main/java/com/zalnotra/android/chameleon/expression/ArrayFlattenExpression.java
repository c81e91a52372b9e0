/*
 * Returns a new list, which is empty when args[0] is missing or is not a collection; any arguments
 * after the first are ignored.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Template function: the list args[0] with its nested lists flattened one level.
 */
public class ArrayFlattenExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public ArrayFlattenExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        List<Object> result = new ArrayList<>();
        if (args != null && args.length > 0 && args[0] instanceof Collection) {
            for (Object item : (Collection<?>) args[0]) {
                // Only one level is removed: [[1, [2]], 3] becomes [1, [2], 3]. Null items and
                // other non-collection items are copied across unchanged.
                if (item instanceof Collection) {
                    result.addAll((Collection<?>) item);
                } else {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
