// Stands in for com.taobao.tao.util.ImageStrategyDecider of an outside SDK, which the first commit uses but does not hold.
package com.taobao.tao.util;

public class ImageStrategyDecider {
    public ImageStrategyDecider() {
    }
}
