package com.taobao.android.pissarro.adaptive.image;

// Stands in for com.taobao.android.pissarro.adaptive.image.ImageOptions of the Pissarro photo picker SDK, which the first commit uses but does not hold.
public class ImageOptions {
    public ImageOptions() {
    }

    public static class ImageOptionsBuilder {
    }
    public ImageOptions(Object p0) {
    }
}
