// Stands in for com.taobao.tao.util.SystemBarDecorator of an outside SDK, which the first commit uses but does not hold.
package com.taobao.tao.util;

public class SystemBarDecorator {
    public SystemBarDecorator() {
    }

    public SystemBarDecorator(Object p0) {
    }

    public void enableImmersiveStatus(String p0, boolean p1, boolean p2) {
    }
}
