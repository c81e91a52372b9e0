// Stands in for com.alibaba.android.dingtalk.anrcanary.base.reflect.FieldAccessor of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.base.reflect;

public class FieldAccessor<A> {
    public FieldAccessor() {
    }

    public FieldAccessor(java.lang.Class p0, String p1) {
    }

    public android.os.Message get(Object p0) {
        return null;
    }

    public android.util.Printer getValue(android.os.Looper p0) {
        return null;
    }

    public boolean set(android.os.MessageQueue p0, java.util.ArrayList p1) {
        return false;
    }
}
