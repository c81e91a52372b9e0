package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Locale;

/**
 * Template function: the duration args[0] (milliseconds; negative counts as 0) written as HH:mm:ss,
 * or with the pattern args[1] whose "HH", "mm" and "ss" are replaced by the hours, minutes and
 * seconds (two digits each). "" when args[0] is not a number.
 */
public class TimeFormatExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        Double duration = ExprValues.number(args, 0);
        if (duration == null) {
            return "";
        }
        // Fractions of a second are dropped: 3725999 ms gives 3725 s, which prints as 01:02:05.
        long seconds = Math.max(0L, duration.longValue()) / 1000L;
        // Hours do not wrap at 24 and can exceed two digits; 100 hours gives "100".
        String hours = String.format(Locale.US, "%02d", seconds / 3600L);
        String minutes = String.format(Locale.US, "%02d", (seconds / 60L) % 60L);
        String secs = String.format(Locale.US, "%02d", seconds % 60L);
        String pattern = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : "HH:mm:ss";
        // The replacements insert only digits, so a later replace never matches text put in by an
        // earlier one.
        return pattern.replace("HH", hours).replace("mm", minutes).replace("ss", secs);
    }
}
