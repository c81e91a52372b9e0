package com.zalnotra.android.component.base.widget;

import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.c_2;

/** Crops a loaded image (a brand logo thumbnail) to the circle of its shorter side. */
public class ImageBitmapProcessor implements BitmapProcessor {
    private final CircleBitmapProcessor circle = new CircleBitmapProcessor();

    @Override
    public String getId() {
        // The prefix keeps this id apart from the circle processor's own id while still changing
        // whenever that id changes.
        return "ImageBitmapProcessor$" + circle.getId();
    }

    @Override
    public Bitmap a(String url, c_2 pool, Bitmap source) {
        // All the cropping is done by the circle processor; this class adds only its own id.
        return circle.a(url, pool, source);
    }
}
