/*
 * Lower-cases template text and gives "" when none is passed.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the text args[0] in lower case.
 */
public class ToLowerExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        // Locale.ROOT keeps "TITLE" as "title" under any default locale.
        return args == null || args.length == 0 || args[0] == null ? "" : String.valueOf(args[0]).toLowerCase(java.util.Locale.ROOT);
    }
}
