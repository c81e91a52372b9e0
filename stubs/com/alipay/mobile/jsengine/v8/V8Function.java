// Stand-in for a V8 function handle (com.alipay.mobile.jsengine.v8.V8Function): no script engine runs here,
// so calling it fails.
package com.alipay.mobile.jsengine.v8;

public class V8Function extends V8Object {
    public V8Function(V8 runtime) {
        super(runtime);
    }

    public Object call(V8Object receiver, V8Array parameters) {
        throw new UnsupportedOperationException("no V8 engine on this machine");
    }
}
