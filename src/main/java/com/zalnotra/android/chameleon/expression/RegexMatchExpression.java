package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: whether the text args[0] matches the regular expression args[1] in full (false for a bad pattern).
 */
public class RegexMatchExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
            return false;
        }
        try {
            // The whole text must match: "abc" against "b" is false, against ".*b.*" true.
            return String.valueOf(args[0]).matches(String.valueOf(args[1]));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
