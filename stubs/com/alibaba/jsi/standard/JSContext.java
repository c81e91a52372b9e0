// Stand-in for JSI's JSContext: a context of the JS engine, with its global object. Scripts can't
// run here: executeJS() throws UnsupportedOperationException.
package com.alibaba.jsi.standard;

import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;

public class JSContext {
    private final JSEngine engine;
    private final String name;
    private final JSObject global = new JSObject();
    private boolean disposed;

    JSContext(JSEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public JSObject globalObject() {
        return global;
    }

    public JSValue executeJS(String script, String sourceUrl) {
        throw new UnsupportedOperationException("no JS engine here");
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        if (!disposed) {
            disposed = true;
            engine.contextDisposed();
        }
    }
}
