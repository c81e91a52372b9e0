/*
 * Forwards each ImageReader image-available callback to its SurfaceToImage, dropping the reader
 * argument; it runs on whatever thread the reader's listener was registered with.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.ImageReader;

final class SurfaceImageListener implements ImageReader.OnImageAvailableListener {
    private final SurfaceToImage surfaceToImage;

    SurfaceImageListener(final SurfaceToImage surfaceToImage) {
        this.surfaceToImage = surfaceToImage;
    }

    @Override
    public final void onImageAvailable(final ImageReader imageReader) {
        this.surfaceToImage.onImageAvailable();
    }
}
