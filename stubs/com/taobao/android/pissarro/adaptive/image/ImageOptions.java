// Stands in for com.taobao.android.pissarro.adaptive.image.ImageOptions of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.adaptive.image;

public class ImageOptions {
    public ImageOptions() {
    }

    public static class ImageOptionsBuilder {
    }
    public ImageOptions(Object p0) {
    }
}
