/*
 * Replaces each literal occurrence of args[1] in the text with args[2] for templates. A missing
 * text gives "".
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the text args[0] with every args[1] replaced by args[2] ("" by default).
 */
public class ReplaceExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
            // A missing target returns the text unchanged.
            return args != null && args.length > 0 && args[0] != null ? String.valueOf(args[0]) : "";
        }
        String replacement = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : "";
        // String.replace matches literally, not as a regex, so "a.b" with "." and "-" gives "a-b".
        return String.valueOf(args[0]).replace(String.valueOf(args[1]), replacement);
    }
}
