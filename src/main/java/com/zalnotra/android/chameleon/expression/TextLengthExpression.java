package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the number of characters of the text args[0] (0 for none).
 */
public class TextLengthExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        // Counts the UTF-16 units of the value's text, so 123 gives 3.
        return args == null || args.length == 0 || args[0] == null ? 0 : String.valueOf(args[0]).length();
    }
}
