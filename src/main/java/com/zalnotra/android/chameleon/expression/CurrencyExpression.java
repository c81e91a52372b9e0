package com.zalnotra.android.chameleon.expression;

import com.zalnotra.core.utils.currency.CurrencyFormatter;
import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the amount args[0] written in the shop's currency (sign, separators and
 * fraction digits of the current country, through CurrencyFormatter). The text itself when it is
 * not a number; "" without an argument.
 */
public class CurrencyExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || args[0] == null) {
            return "";
        }
        // Text such as "12.5" is read as a number too.
        Double amount = ExprValues.number(args, 0);
        CurrencyFormatter formatter = CurrencyFormatter.getInstance();
        // Without a formatter the raw text is shown instead of failing.
        if (amount == null || formatter == null) {
            return String.valueOf(args[0]);
        }
        return formatter.format(amount);
    }
}
