// Stand-in for the APM data sender registry (com.taobao.monitor.adapter.lazada.b_2, obfuscated name kept):
// keeps the project's sender.
package com.taobao.monitor.adapter.lazada;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private Object sender;

    public static b_2 a() {
        return INSTANCE;
    }

    public void b(Object sender) {
        this.sender = sender;
    }

    public Object sender() {
        return sender;
    }
}
