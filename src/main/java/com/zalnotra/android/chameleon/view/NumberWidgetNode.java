/*
 * Formats numeric template values as text. A double attribute for the text key goes through
 * format, a long is written as its decimal digits, and every other key falls through to the base
 * text node.
 */
package com.zalnotra.android.chameleon.view;

import java.math.BigDecimal;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/** Shows a number: whole values without a decimal part, others without trailing zeros. */
public class NumberWidgetNode extends CMLTextNode {

    public void setNumber(double number) {
        setText(format(number));
    }

    static String format(double number) {
        // NaN and infinities give empty text, since BigDecimal.valueOf cannot hold them and would
        // throw.
        if (Double.isNaN(number) || Double.isInfinite(number)) {
            return "";
        }
        // valueOf uses the double's shortest text, so 2.50 becomes "2.5", 3.0 becomes "3", and
        // 1e20 prints in full without an exponent.
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }

    @Override
    protected void onSetDoubleAttribute(long key, double value) {
        if (key == ATTR_TEXT) {
            setNumber(value);
        } else {
            super.onSetDoubleAttribute(key, value);
        }
    }

    @Override
    protected void onSetLongAttribute(long key, long value) {
        if (key == ATTR_TEXT) {
            setText(String.valueOf(value));
        } else {
            super.onSetLongAttribute(key, value);
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new NumberWidgetNode();
    }

    public static final class NumberWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new NumberWidgetNode();
        }
    }
}
