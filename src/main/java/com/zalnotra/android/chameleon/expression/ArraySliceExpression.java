package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Template function: the items of the list args[0] from index args[1] up to (not including) args[2] (the end by default).
 */
public class ArraySliceExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public ArraySliceExpression(int op) {
        this.opType = op;
    }

    /**
     * Both bounds are clamped to the list, so bad indexes never throw: for 5 items, (-2, 3) gives
     * items 0..2 and (3, 1) gives [].
     */
    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        // With fewer than two arguments the result is an empty list, even for a list argument.
        if (args == null || args.length < 2 || !(args[0] instanceof List)) {
            return new ArrayList<>();
        }
        List<?> list = (List<?>) args[0];
        Double from = ExprValues.number(args, 1);
        Double to = ExprValues.number(args, 2);
        int start = from == null ? 0 : Math.max(0, Math.min(list.size(), from.intValue()));
        int end = to == null ? list.size() : Math.max(start, Math.min(list.size(), to.intValue()));
        // Copied, so later changes to the source list do not reach the result.
        return new ArrayList<Object>(list.subList(start, end));
    }
}
