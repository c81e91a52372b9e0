// Stands in for com.taobao.tao.image.ImageStrategyConfig of an outside SDK, which the first commit uses but does not hold.
package com.taobao.tao.image;

public class ImageStrategyConfig {
    public ImageStrategyConfig() {
    }
}
