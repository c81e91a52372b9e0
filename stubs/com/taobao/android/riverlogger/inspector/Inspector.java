// Stands in for com.taobao.android.riverlogger.inspector.Inspector of an outside SDK.
package com.taobao.android.riverlogger.inspector;

public class Inspector {
    public Inspector() {
    }

    public static void registerInfo(String p0, String p1) {
    }
}
