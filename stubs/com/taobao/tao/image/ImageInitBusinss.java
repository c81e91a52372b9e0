// Stands in for com.taobao.tao.image.ImageInitBusinss of an outside SDK.
package com.taobao.tao.image;

public class ImageInitBusinss {
    public ImageInitBusinss() {
    }

    private static ImageInitBusinss _instance;

    public static Object b(android.app.Application p0, com.taobao.tao.image.IImageStrategySupport p1) {
        return null;
    }

    public boolean c() {
        return false;
    }

    public static synchronized ImageInitBusinss getInstance() {
        if (_instance == null) {
            _instance = new ImageInitBusinss();
        }
        return _instance;
    }
}
