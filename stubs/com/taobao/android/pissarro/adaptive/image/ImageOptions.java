// Stands in for com.taobao.android.pissarro.adaptive.image.ImageOptions of the Pissarro photo picker SDK: how an
// image is shown (fade-in, override size, placeholder), built with ImageOptionsBuilder.
package com.taobao.android.pissarro.adaptive.image;

public class ImageOptions {
    public final boolean fadeIn;
    public final int overrideWidth;
    public final int overrideHeight;
    public final boolean placeholder;

    public ImageOptions() {
        this(new ImageOptionsBuilder());
    }

    public ImageOptions(ImageOptionsBuilder builder) {
        fadeIn = builder.fadeIn;
        overrideWidth = builder.overrideWidth;
        overrideHeight = builder.overrideHeight;
        placeholder = builder.placeholder;
    }

    public static class ImageOptionsBuilder {
        boolean fadeIn;
        int overrideWidth;
        int overrideHeight;
        boolean placeholder = true;

        public ImageOptionsBuilder enableFadeIn() {
            fadeIn = true;
            return this;
        }

        public ImageOptionsBuilder setOverrideSize(int width, int height) {
            overrideWidth = width;
            overrideHeight = height;
            return this;
        }

        public ImageOptionsBuilder clearPlaceholder() {
            placeholder = false;
            return this;
        }
    }
}
