// Stands in for com.taobao.tao.image.IImageStrategySupport of an outside SDK.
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
