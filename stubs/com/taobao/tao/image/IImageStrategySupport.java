// Stands in for com.taobao.tao.image.IImageStrategySupport of an outside SDK, which the first commit uses but does not hold.
package com.taobao.tao.image;

public class IImageStrategySupport {
    public IImageStrategySupport() {
    }

    public boolean a() {
        return false;
    }

    public boolean b() {
        return false;
    }

    public String c(String p0, String p1) {
        return null;
    }
}
