/*
 * Reads a size from the first argument as a String, Integer, Float or Double, passes it as a float
 * with the root view's context to c_2.j, and returns that result. Other argument types count as 0.
 * An empty argument list returns 0, and any thrown error, including an unparsable string, is
 * reported to DisplayTypeMonitor and also returns 0.
 */
package com.zalnotra.android.chameleon.expression;

import android.content.Context;
import android.view.View;

import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.utils.c_2;

/**
 * Converts a size given as a string or number with the DinamicX size helper.
 */
public final class DimensionConvertExpr extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public final Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0) {
            return 0;
        }
        try {
            View view = context.getRootView();
            Context ctx = view.getContext();
            double size = 0;
            if (args[0] instanceof String) {
                // Strings are parsed as float, so "12.5" works and "12px" throws, giving 0.
                size = Float.valueOf((String) args[0]);
            } else if (args[0] instanceof Integer) {
                size = (((Integer) args[0]).intValue());
            } else if (args[0] instanceof Float) {
                size = (((Float) args[0]).floatValue());
            } else if (args[0] instanceof Double) {
                size = (((Double) args[0]).doubleValue());
            }
            // Double input is narrowed to float here.
            return c_2.j(ctx, (float) size);
        } catch (Throwable e) {
            DisplayTypeMonitor.commitDataParserException(e.toString());
            return 0;
        }
    }
}
