/*
 * Camera client that chooses, once at construction, between a Camera1 and a Camera2 implementation
 * and forwards most calls to it. Camera1 is used when forced, when any camera reports the LEGACY
 * hardware level, or when querying the camera service fails; otherwise Camera2 is used. Both
 * implementations get a handler on the main looper for their events. The only state kept here is
 * the permission flag, which gates start; the strategy and all other settings live in the
 * delegate.
 */
package com.taobao.taopai.camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.taobao.taopai.camera.v1.Camera1;
import com.taobao.taopai.camera.v2.Camera2;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.android.camera.VideoStrategy;

public final class CameraClient extends CameraBase {
    private CameraBase delegate;
    /**
     * Defaults to true, so start works if permission is never reported; false turns start into a
     * no-op.
     */
    private boolean permissionGranted = true;

    public CameraClient(Context context, StateListener callback, boolean forceLegacy) {
        super(context, callback);
        // The main-looper handler given to the delegate for its event callbacks.
        Handler eventCallbackHandler = new Handler(Looper.getMainLooper());
        // Any camera at LEGACY hardware level, or any failure while querying, selects the Camera1 API.
        boolean legacyApi = false;
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (String cameraId : manager.getCameraIdList()) {
                // A single LEGACY camera puts every camera on Camera1. A missing level throws and
                // is caught, which also selects Camera1.
                if (manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue() == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    legacyApi = true;
                    break;
                }
            }
        } catch (Throwable unused) {
            legacyApi = true;
        }
        // forceLegacy can force Camera1 but can never force Camera2.
        if (legacyApi || forceLegacy) {
            this.delegate = new Camera1(context, callback, eventCallbackHandler);
        } else {
            this.delegate = new Camera2(context, callback, eventCallbackHandler);
        }
        this.delegate.toString();
    }

    @Override
    public final boolean isOpened() {
        return this.delegate.isOpened();
    }

    @Override
    public final void setAutoExposureLock(boolean value) {
        this.delegate.setAutoExposureLock(value);
    }

    @Override
    public final boolean isFlashlightSupported() {
        return this.delegate.isFlashlightSupported();
    }

    @Override
    public final void focusAt(float x, float y, AutoFocusListener listener) {
        this.delegate.focusAt(x, y, listener);
    }

    @Override
    public final void setPreviewDisplay(SurfaceHolder surface) {
        this.delegate.setPreviewDisplay(surface);
    }

    @Override
    public final void setPreviewReceiver(PreviewReceiver callback) {
        this.delegate.setPreviewReceiver(callback);
    }

    @Override
    public int getFacing() {
        return this.delegate.getFacing();
    }

    @Override
    public boolean getFlashlight() {
        return this.delegate.getFlashlight();
    }

    @Override
    public int getPreviewBufferHeight() {
        return this.delegate.getPreviewBufferHeight();
    }

    @Override
    public int getPreviewBufferWidth() {
        return this.delegate.getPreviewBufferWidth();
    }

    @Override
    public int getPreviewDisplayHeight() {
        return this.delegate.getPreviewDisplayHeight();
    }

    @Override
    public float[] getPreviewDisplayMatrix() {
        return this.delegate.getPreviewDisplayMatrix();
    }

    @Override
    public int getPreviewDisplayRotation() {
        return this.delegate.getPreviewDisplayRotation();
    }

    @Override
    public int getPreviewDisplayWidth() {
        return this.delegate.getPreviewDisplayWidth();
    }

    @Override
    public void setDisplayRotation(int rotation) {
        this.delegate.setDisplayRotation(rotation);
    }

    @Override
    public void setFacing(int facing) {
        this.delegate.setFacing(facing);
    }

    @Override
    public void setFlashlight(boolean flash) {
        this.delegate.setFlashlight(flash);
    }

    @Override
    public void setPermissionGranted(boolean granted) {
        // Kept here and not passed to the delegate; it only gates start.
        this.permissionGranted = granted;
    }

    @Override
    public void setVideoStrategy(VideoStrategy strategy) {
        // Goes to the delegate, so this object's inherited strategy field keeps its default.
        this.delegate.setVideoStrategy(strategy);
    }

    @Override
    public final void start() {
        if (this.permissionGranted) {
            // Without permission, start silently does nothing, while stop is always forwarded.
            this.delegate.start();
        }
    }

    @Override
    public final void stop() {
        this.delegate.stop();
    }
}
