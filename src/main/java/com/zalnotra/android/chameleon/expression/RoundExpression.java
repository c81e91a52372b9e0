/*
 * Rounds a template number half up to a count of decimals. Zero decimals give a Long and more give
 * a Double.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the number args[0] rounded half up to args[1] decimals (0 by default).
 */
public class RoundExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public RoundExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        Double d = ExprValues.number(args, 0);
        if (d == null) {
            return null;
        }
        Double digits = ExprValues.number(args, 1);
        // Missing or negative digits count as 0, and 2.7 digits truncate to 2.
        int scale = digits == null ? 0 : Math.max(0, digits.intValue());
        // BigDecimal.valueOf goes through the double's decimal text, so 2.675 at scale 2 gives
        // 2.68.
        java.math.BigDecimal rounded = java.math.BigDecimal.valueOf(d).setScale(scale, java.math.RoundingMode.HALF_UP);
        // At scale 0, 2.5 gives 3L.
        return scale == 0 ? (Object) rounded.longValue() : (Object) rounded.doubleValue();
    }
}
