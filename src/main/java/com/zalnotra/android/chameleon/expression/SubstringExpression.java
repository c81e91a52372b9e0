package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the part of the text args[0] from index args[1] up to (not including) args[2] (the end by default), clamped to the text.
 */
public class SubstringExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public SubstringExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || args[0] == null) {
            return "";
        }
        String text = String.valueOf(args[0]);
        Double from = ExprValues.number(args, 1);
        Double to = ExprValues.number(args, 2);
        // Fractional indices are truncated, and start is clamped to 0..length.
        int start = from == null ? 0 : Math.max(0, Math.min(text.length(), from.intValue()));
        // End is clamped to start..length, so no bound throws: "hello" from 2 to 99 gives "llo",
        // and from 3 to 1 gives "".
        int end = to == null ? text.length() : Math.max(start, Math.min(text.length(), to.intValue()));
        return text.substring(start, end);
    }
}
