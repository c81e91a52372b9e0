package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.List;

/**
 * Template function: the item of the list args[0] at the index args[1] (null when out of range).
 */
public class ArrayIndexExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length < 2 || !(args[0] instanceof List)) {
            return null;
        }
        List<?> list = (List<?>) args[0];
        Double index = ExprValues.number(args, 1);
        // Fractional indexes are cut toward zero after the range check, e.g. 1.7 reads item 1 and
        // -0.5 reads item 0.
        if (index == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index.intValue());
    }
}
