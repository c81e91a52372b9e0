// Stand-in for a Java method registered in V8 that returns a value (com.alipay.mobile.jsengine.v8.JavaCallback).
// No script engine runs here, so it is never called from a script.
package com.alipay.mobile.jsengine.v8;

public interface JavaCallback {
    default Object invoke(V8Object receiver, V8Array parameters) {
        return null;
    }
}
