// Stands in for com.taobao.android.riverlogger.inspector.Inspector of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.riverlogger.inspector;

public class Inspector {
    public Inspector() {
    }

    public static void registerInfo(String p0, String p1) {
    }
}
