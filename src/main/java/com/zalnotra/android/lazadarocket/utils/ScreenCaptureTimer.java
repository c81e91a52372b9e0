/*
 * Takes one screenshot after a half-second delay. When the countdown finishes, it resets the
 * shared ScreenRecorder, rebuilds its media projection and image reader, and mirrors the screen
 * into a virtual display backed by the reader's surface. The first non-null image delivered on the
 * main looper is copied into a bitmap and passed to the recorder's save task. The recorder is
 * released after that frame or whenever any step throws.
 */
package com.zalnotra.android.lazadarocket.utils;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.nio.ByteBuffer;

final class ScreenCaptureTimer extends CountDownTimer {
    ScreenCaptureTimer(ScreenRecorder screenRecorder) {
        // The interval equals the total time, so onTick has nothing to do and onFinish runs once
        // after 500 ms.
        super(500, 500);
        this.recorder = screenRecorder;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        try {
            this.recorder.release();
            this.recorder.initMediaProjection();
            this.recorder.initImageReader();

            ScreenRecorder recorder = this.recorder;
            Surface surface = recorder.mImageReader.getSurface();
            recorder.mVirtualDisplay = recorder.createVirtualDisplay(surface, 16);
            this.recorder.mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public final void onImageAvailable(ImageReader reader) {
                    Image image = null;
                    try {
                        image = ScreenCaptureTimer.this.recorder.mImageReader.acquireLatestImage();

                        if (image != null) {
                            int width = image.getWidth();
                            int height = image.getHeight();
                            Image.Plane[] planes = image.getPlanes();
                            ByteBuffer buffer = planes[0].getBuffer();
                            // Rows can be longer than pixelStride times width. For example, width
                            // 1080, pixelStride 4 and rowStride 4352 give 32 bytes of padding, so
                            // the bitmap is 1088 pixels wide and copyPixelsFromBuffer reads whole
                            // rows.
                            int rowPadding = planes[0].getRowStride() - (planes[0].getPixelStride() * width);

                            int pixelStride = planes[0].getPixelStride();
                            Bitmap bitmap = Bitmap.createBitmap(
                                    width + (rowPadding / pixelStride),
                                    height,
                                    Bitmap.Config.ARGB_8888
                            );

                            bitmap.copyPixelsFromBuffer(buffer);
                            // The pixels are copied before the image is closed, because the buffer
                            // belongs to the image.
                            image.close();
                            ScreenCaptureTimer.this.recorder.release();

                            // The bitmap goes in the first slot of the task's argument array; the
                            // other two slots are null.
                            new ScreenRecorder.BitmapSaveTask(ScreenCaptureTimer.this.recorder).execute(new Bitmap[]{bitmap, null, null});
                        }

                    } catch (Throwable throwable) {
                        if (image != null) {
                            image.close();
                        }
                        ScreenCaptureTimer.this.recorder.release();
                        throwable.getMessage();
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (Throwable throwable) {
            throwable.getMessage();
            this.recorder.release();
        }
    }

    private final ScreenRecorder recorder;
}
