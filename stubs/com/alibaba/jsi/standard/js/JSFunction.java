// Stand-in for JSI's JSFunction: a JS function. One made from a JSCallback is a native function;
// with no engine here, call() runs nothing and gives undefined.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class JSFunction extends JSObject {
    private final JSCallback callback;
    private final String name;

    public JSFunction(JSContext context, JSCallback callback, String name) {
        this.callback = callback;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public JSCallback getCallback() {
        return callback;
    }

    public JSValue call(JSContext context, JSObject thiz, JSValue[] args) {
        return new JSVoid();
    }
}
