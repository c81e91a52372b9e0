// Stand-in for a Java method registered in V8 without a result (com.alipay.mobile.jsengine.v8.JavaVoidCallback).
// No script engine runs here, so it is never called from a script.
package com.alipay.mobile.jsengine.v8;

public interface JavaVoidCallback {
    default void invoke(V8Object receiver, V8Array parameters) {
    }
}
