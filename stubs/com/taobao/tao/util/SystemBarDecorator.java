package com.taobao.tao.util;

// Stands in for com.taobao.tao.util.SystemBarDecorator of an outside SDK, which the first commit uses but does not hold.
public class SystemBarDecorator {
    public SystemBarDecorator() {
    }

    public SystemBarDecorator(Object p0) {
    }

    public void enableImmersiveStatus(String p0, boolean p1, boolean p2) {
    }
}
