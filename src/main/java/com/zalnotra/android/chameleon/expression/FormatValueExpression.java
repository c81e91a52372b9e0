package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the text args[0] with its placeholders filled by the following arguments,
 * "{0}", "{1}"... by position and each "%s" in turn. "" without a text.
 */
public class FormatValueExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || args[0] == null) {
            return "";
        }
        String text = String.valueOf(args[0]);
        // Each argument fills every "{n}" of its position and then the first "%s" still left, so
        // "%s / %s" with 1 and 2 gives "1 / 2".
        for (int i = 1; i < args.length; i++) {
            // A null argument fills its placeholders with "".
            String value = args[i] == null ? "" : String.valueOf(args[i]);
            text = text.replace("{" + (i - 1) + "}", value);
            int at = text.indexOf("%s");
            if (at >= 0) {
                text = text.substring(0, at) + value + text.substring(at + 2);
            }
        }
        return text;
    }
}
