/*
 * Splits template text on a literal separator into a list of strings, keeping empty pieces.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Template function: the text args[0] cut at each args[1] ("," by default), as a list of texts.
 */
public class SplitExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public SplitExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || args[0] == null) {
            return new ArrayList<String>();
        }
        String separator = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : ",";
        // An empty separator returns the whole text as one element.
        if (separator.isEmpty()) {
            return new ArrayList<>(Arrays.asList(String.valueOf(args[0])));
        }
        // Pattern.quote makes the separator literal and limit -1 keeps trailing empties, so
        // "a,,b," gives [a, , b, ].
        return new ArrayList<>(Arrays.asList(String.valueOf(args[0]).split(java.util.regex.Pattern.quote(separator), -1)));
    }
}
