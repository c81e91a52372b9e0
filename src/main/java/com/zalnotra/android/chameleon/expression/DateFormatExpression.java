package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Template function: the time args[0] (milliseconds since 1970, number or digits) written with the
 * date pattern args[1] ("yyyy-MM-dd" by default) in the device's time zone; "" when args[0] is not a
 * time or the pattern is bad.
 */
public class DateFormatExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    /**
     * Fractions of a millisecond are dropped. Past the null check args is non-null, because number
     * returns null for null args.
     */
    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        Double time = ExprValues.number(args, 0);
        if (time == null) {
            return "";
        }
        String pattern = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : "yyyy-MM-dd";
        try {
            // The default locale decides the language of month and day names in the pattern.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time.longValue()));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
