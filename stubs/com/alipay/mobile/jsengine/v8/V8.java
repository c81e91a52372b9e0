// Stand-in for the V8 runtime (com.alipay.mobile.jsengine.v8.V8): no script engine here. The runtime's global
// object keeps what Java puts on it; running a script fails with UnsupportedOperationException.
package com.alipay.mobile.jsengine.v8;

public class V8 extends V8Object {
    private final String globalAlias;

    private V8(String globalAlias) {
        super();
        this.globalAlias = globalAlias;
    }

    public static V8 createV8Runtime(String globalAlias) {
        return new V8(globalAlias);
    }

    public void executeVoidScript(String script, String scriptName, int lineNumber) {
        checkReleased();
        throw new UnsupportedOperationException("no V8 engine on this machine");
    }
}
