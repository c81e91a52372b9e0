package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.List;

/**
 * Template expression over a list and a position.
 * Op 0: the index of args[1] in the list args[0] (compared as strings), -1 when absent.
 * Otherwise: the element of the list args[0] at index args[1], null when out of range.
 */
public class PositionFindExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public PositionFindExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length < 2 || !(args[0] instanceof List)) {
            // The failure value matches each mode's not-found answer: -1 for the search, null for
            // the lookup.
            return opType == 0 ? Integer.valueOf(-1) : null;
        }
        List<?> list = (List<?>) args[0];
        if (opType == 0) {
            // Compared as text, so 1 and "1" match.
            String target = String.valueOf(args[1]);
            for (int i = 0; i < list.size(); i++) {
                if (target.equals(String.valueOf(list.get(i)))) {
                    return i;
                }
            }
            return -1;
        }
        int index;
        try {
            // A Number is truncated (1.9 gives 1); text must be a whole number, as "1.0" fails to
            // parse and gives null.
            index = args[1] instanceof Number ? ((Number) args[1]).intValue() : Integer.parseInt(String.valueOf(args[1]).trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
