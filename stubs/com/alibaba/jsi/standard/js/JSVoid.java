// Stand-in for JSI's JSVoid: the undefined value.
package com.alibaba.jsi.standard.js;

public class JSVoid extends JSValue {
    @Override
    public String toString() {
        return "undefined";
    }
}
