// Stand-in for JSI's JSBoolean: a boolean value.
package com.alibaba.jsi.standard.js;

public class JSBoolean extends JSValue {
    private final boolean value;

    public JSBoolean(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
