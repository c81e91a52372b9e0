package com.zalnotra.android.chameleon.expression;

import android.graphics.Color;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the colour between args[0] and args[1] ("#RRGGBB" or "#AARRGGBB") at the
 * fraction args[2] (0 gives args[0], 1 gives args[1]; 0.5 by default), as "#AARRGGBB"; args[0]
 * unchanged when a colour cannot be read.
 */
public class ColorMixExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public ColorMixExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
            // Missing colours return args[0] itself, or null without arguments, not a mixed
            // colour.
            return args != null && args.length > 0 ? args[0] : null;
        }
        int from;
        int to;
        try {
            from = Color.parseColor(String.valueOf(args[0]).trim());
            to = Color.parseColor(String.valueOf(args[1]).trim());
        } catch (IllegalArgumentException e) {
            return args[0];
        }
        Double f = ExprValues.number(args, 2);
        // The fraction is clamped to 0..1, so 1.5 acts as 1.
        float t = f == null ? 0.5f : (float) Math.max(0, Math.min(1, f));
        // Each channel is mixed on its own, including alpha: mixing #FF000000 and #FFFFFFFF at 0.5
        // gives channels of 128 (0 + 255 * 0.5 rounded), i.e. "#FF808080".
        int a = Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t);
        int r = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return String.format("#%02X%02X%02X%02X", a, r, g, b);
    }
}
