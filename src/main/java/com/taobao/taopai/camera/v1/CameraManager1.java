/*
 * Opens legacy cameras by index and caches each camera's characteristics. A CameraOpenTask starts
 * a CameraOpener, which creates a dedicated HandlerThread and opens the camera on it. The opener
 * then posts either a new CameraDevice1 or an ErrorNotifier to the caller's handler.
 * Characteristics are first built lazily from Camera.CameraInfo, then rebuilt from the opened
 * camera's parameters if their preview format list is still empty.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.appcompat.widget.d0;

public class CameraManager1 {
    final class CameraOpener implements Runnable {
        CameraOpener(final int index, final CameraDevice1.SessionCallback sessionCallback, final Handler threadHandler) {
            this.cameraId = index;
            this.callback = sessionCallback;
            this.handler = threadHandler;
            thread = new HandlerThread(d0.a("Camera", index));
        }

        /**
         * Runs on the opener's own thread, so the camera is opened there and that thread becomes
         * the device thread handed to CameraDevice1.
         */
        @Override
        public final void run() {
            final Camera camera;
            Camera opened = null;
            CameraCharacteristics1 characteristics;
            try {
                camera = opened = Camera.open(cameraId);
                characteristics = getCharacteristics(cameraId);

                // An empty preview format list means only the CameraInfo-based characteristics
                // exist, so they are rebuilt from the live parameters and stored back in the
                // cache.
                if (characteristics.supportedPreviewFormatList.length == 0) {
                    final Camera.Parameters parameters = camera.getParameters();
                    characteristics = new CameraCharacteristics1(characteristics, parameters);
                    setCameraCharacteristics(cameraId, characteristics);
                }
            }
            catch (final Exception ex) {
                // On any failure, the half-opened camera is released and the thread stopped before
                // the error is posted, so neither is left running.
                if (null != opened) {
                    opened.release();
                }
                thread.quitSafely();
                handler.post(new ErrorNotifier(this, ex));
                return;
            }
            if (null == camera) {
                final NullPointerException exception = new NullPointerException();
                thread.quitSafely();
                handler.post(new ErrorNotifier(this, exception));
                return;
            }

            final CameraDevice1 device = new CameraDevice1(cameraId, camera, characteristics, thread, callback, handler);
            // The callback must also be a Camera1.OpenCallback, otherwise the cast throws on the
            // caller's handler thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((Camera1.OpenCallback)callback).onOpened(device);
                }
            });
        }

        /**
         * The thread is started before getLooper is called, so the Handler can bind to its looper.
         */
        public final void start() {
            thread.start();
            final Handler handler = new Handler(thread.getLooper());
            handler.post(this);
        }

        private final HandlerThread thread;
        private final int cameraId;
        private final Handler handler;
        final CameraDevice1.SessionCallback callback;
    }

    /**
     * What Camera1 makes to open a camera: execute starts a CameraOpener, which opens the camera on
     * its own thread and posts the device or the error to the given handler.
     */
    final class CameraOpenTask {
        private final CameraOpener opener;

        CameraOpenTask(final int index, final CameraDevice1.SessionCallback sessionCallback, final Handler threadHandler) {
            this.opener = new CameraOpener(index, sessionCallback, threadHandler);
        }

        public final void execute() {
            opener.start();
        }
    }

    /**
     * Synchronized, so concurrent openers build or read one cache entry at a time. The index must
     * lie within the range given by getDeviceCount().
     */
    public final synchronized CameraCharacteristics1 getCharacteristics(int index) {
        if (null == this.characteristicsCache[index]) {
            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);
            this.characteristicsCache[index] = new CameraCharacteristics1(cameraInfo);
        }
        return this.characteristicsCache[index];
    }

    public int getDeviceCount() {
        return characteristicsCache.length;
    }

    private final CameraCharacteristics1[] characteristicsCache;
    public synchronized void setCameraCharacteristics(int index, CameraCharacteristics1 chars) {
        this.characteristicsCache[index] = chars;
    }
    public CameraManager1() {
        // The device count is fixed when the manager is constructed.
        this.characteristicsCache = new CameraCharacteristics1[Camera.getNumberOfCameras()];
    }
}
