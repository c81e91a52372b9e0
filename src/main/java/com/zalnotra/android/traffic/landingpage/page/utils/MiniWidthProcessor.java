/*
 * Image-pipeline bitmap processor that scales each decoded bitmap to a fixed target width. The
 * height is scaled by the same factor, so the aspect ratio is kept.
 */
package com.zalnotra.android.traffic.landingpage.page.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.c_2;

public final class MiniWidthProcessor implements BitmapProcessor {

    private final int miniWidth;

    public MiniWidthProcessor(int w) {
        miniWidth = w;
    }

    @Override
    public Bitmap a(@NonNull String requestUrl, @NonNull c_2 supplier, @NonNull Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.reset();
        // The same factor applies to both axes. For example, miniWidth 300 on a 600x400 bitmap
        // gives 0.5 and a 300x200 result, while a 150-wide source gives 2.0 and is enlarged.
        float f = (miniWidth * 1.0f) / bitmap.getWidth();
        matrix.setScale(f, f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // The width is part of the id, so processors with different widths report different ids;
        // the trailing space is part of the id.
        return String.format("miniWidth-%s ", miniWidth);
    }
}
