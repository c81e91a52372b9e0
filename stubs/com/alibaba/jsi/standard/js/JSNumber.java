// Stand-in for JSI's JSNumber: a number value.
package com.alibaba.jsi.standard.js;

public class JSNumber extends JSValue {
    private final double value;

    public JSNumber(int value) {
        this.value = value;
    }

    public JSNumber(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
