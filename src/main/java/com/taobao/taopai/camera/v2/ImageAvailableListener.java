/*
 * Registered on the preview ImageReader with the camera handler; each new-image signal makes the
 * camera drain all pending frames and dispatch them to its preview receivers.
 */
package com.taobao.taopai.camera.v2;

import android.media.ImageReader;

final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    private final Camera2 camera;

    ImageAvailableListener(Camera2 camera) {
        super();
        this.camera = camera;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        camera.dispatchPreviewImages();
    }
}
