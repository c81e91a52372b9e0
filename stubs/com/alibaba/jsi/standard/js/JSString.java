// Stand-in for JSI's JSString: a string value.
package com.alibaba.jsi.standard.js;

public class JSString extends JSValue {
    private final String value;

    public JSString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
