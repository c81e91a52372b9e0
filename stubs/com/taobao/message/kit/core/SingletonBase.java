// Stands in for com.taobao.message.kit.core.SingletonBase of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.kit.core;

public class SingletonBase {
    public SingletonBase() {
    }

    public static android.os.Message get(java.lang.Class p0, String p1) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataSource(java.lang.Class p0, String p1) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(java.lang.Class p0, String p1) {
        return null;
    }

    public Object getSingleton() {
        return null;
    }

    public Object init() {
        return null;
    }

    public Object register(java.lang.Class p0, Object p1, String p2) {
        return null;
    }
}
