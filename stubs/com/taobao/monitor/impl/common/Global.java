// Stand-in for the APM globals (com.taobao.monitor.impl.common.Global): the APM's namespace.
package com.taobao.monitor.impl.common;

public class Global {
    private static final Global INSTANCE = new Global();

    public static Global c() {
        return INSTANCE;
    }

    public String getNamespace() {
        return "apm";
    }
}
