// Stand-in for Phenix's GifImage: there is no animated GIF decoder here (a GIF loads as its first
// frame through BitmapFactory).
package com.taobao.phenix.animate;

public final class GifImage {
    private GifImage() {
    }

    public static boolean isSupported() {
        return false;
    }
}
