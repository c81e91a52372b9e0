/*
 * Keeps a SurfaceView and a Camera in step using three flags: wanted, paused and backCamera. The
 * camera opens only when it is wanted and not paused. The preview starts only when both an open
 * camera and a surface holder exist, so openCamera or surfaceCreated, whichever runs second,
 * starts it. pause and surfaceDestroyed close the camera, and resume opens it again if it is still
 * wanted. Camera errors are logged and leave camera null.
 */
package com.cyrarex.feimagesearch.cip.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * The camera preview of the image search capture page: a surface in the page's preview
 * container, showing the back camera (or the front one after switchCamera). setupCamera opens
 * the camera once the camera permission is granted; pause releases it and resume opens it
 * again. Where no camera can be opened the preview stays empty.
 */
@SuppressWarnings("deprecation")
public class FEISCameraRenderer implements SurfaceHolder.Callback {
    private static final String TAG = "FEISCameraRenderer";

    private final Activity activity;
    private final ViewGroup container;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Which side findCameraId looks for; switchCamera flips it even while the camera is closed.
     */
    private boolean backCamera = true;
    /** setupCamera was called: the camera should be open while the page is resumed. */
    private boolean wanted;
    /**
     * Set by pause and cleared by resume; while it is set, setupCamera and switchCamera do not
     * open the camera.
     */
    private boolean paused;

    public FEISCameraRenderer(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /** Adds the preview surface to the container. */
    public void prepare() {
        // Calling this again, or without an activity or container, does nothing, so only one
        // surface is ever added.
        if (surfaceView != null || container == null || activity == null) {
            return;
        }
        surfaceView = new SurfaceView(activity);
        surfaceView.getHolder().addCallback(this);
        container.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Opens the camera facing the current side and starts the preview when the surface exists. */
    public void setupCamera() {
        wanted = true;
        if (surfaceView == null) {
            prepare();
        }
        // When called while paused, only wanted is recorded; resume opens the camera later.
        if (!paused) {
            openCamera();
        }
    }

    public boolean isBackCamera() {
        return backCamera;
    }

    /** Switches between the back and the front camera. */
    public void switchCamera() {
        backCamera = !backCamera;
        if (wanted && !paused) {
            closeCamera();
            openCamera();
        }
    }

    public void pause() {
        paused = true;
        closeCamera();
    }

    public void resume() {
        paused = false;
        if (wanted) {
            openCamera();
        }
    }

    /** Closes the camera and removes the preview surface. */
    public void release() {
        wanted = false;
        closeCamera();
        if (surfaceView != null && container != null) {
            container.removeView(surfaceView);
        }
        surfaceView = null;
        surfaceHolder = null;
    }

    private int findCameraId() {
        // Returns the first id with the requested facing, or -1 if none has it. For example, a
        // device with only a front camera, asked for the back one, gives -1, and openCamera leaves
        // camera null.
        int wantedFacing = backCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wantedFacing) {
                return id;
            }
        }
        return -1;
    }

    private void openCamera() {
        // Keeps a second open on top of an open camera from happening; switchCamera closes the
        // camera first for that reason.
        if (camera != null) {
            return;
        }
        try {
            int id = findCameraId();
            if (id < 0) {
                return;
            }
            camera = Camera.open(id);
            startPreview();
        } catch (RuntimeException e) {
            Log.w(TAG, "camera not available", e);
            // Clearing camera here lets a later resume or setupCamera try again.
            camera = null;
        }
    }

    private void startPreview() {
        // Without a surface yet this returns, and surfaceCreated calls it again once the holder
        // exists.
        if (camera == null || surfaceHolder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "preview failed", e);
        }
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException ignored) {
            // the preview may not have started
        }
        // The camera is released even when stopPreview threw, so it is never left held.
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only records the holder; the running preview is not restarted on a size or format
        // change.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, a new surfaceCreated finds camera null and starts nothing; only resume or
        // setupCamera opens the camera again.
        closeCamera();
        surfaceHolder = null;
    }
}
