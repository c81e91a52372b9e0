package com.zalnotra.android.videoproduction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.tixel.api.android.camera.CameraClient;

/**
 * The touch layer over the camera preview: a tap focuses the camera there (coordinates in 0..1 of
 * the overlay), and every touch is passed on to the listener. While intercepting, touches are
 * consumed here; otherwise they go on to the views below too.
 */
public class CameraOverlayBinding implements View.OnTouchListener {

    public interface ICameraOverlayListener {
        void onTouch(MotionEvent event);

        void updateFilter(int resId);
    }

    private final Context context;
    private final View overlay;
    private final CameraClient cameraClient;
    private ICameraOverlayListener listener;
    /**
     * Starts true: touches stop at the overlay until interceptTouchEvent(false).
     */
    private boolean intercept = true;

    @SuppressLint("ClickableViewAccessibility")
    public CameraOverlayBinding(Context context, View overlay, CameraClient cameraClient) {
        this.context = context;
        this.overlay = overlay;
        this.cameraClient = cameraClient;
        // Registers this binding, replacing any touch listener the overlay had.
        overlay.setOnTouchListener(this);
    }

    public void setOverlayListener(ICameraOverlayListener listener) {
        this.listener = listener;
    }

    public void interceptTouchEvent(boolean intercept) {
        this.intercept = intercept;
    }

    /** Focuses on the middle of the preview (after the preview starts). */
    public void focusInCenter() {
        focusAt(0.5f, 0.5f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener sees every action, down and move included, before any focus.
        if (listener != null) {
            listener.onTouch(event);
        }
        // Focus only when the finger lifts; a zero-size view is skipped so no infinite or NaN
        // coordinates reach the camera. Lifting at (540, 960) on a 1080x1920 view focuses at (0.5,
        // 0.5).
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                && v.getWidth() > 0 && v.getHeight() > 0) {
            focusAt(event.getX() / v.getWidth(), event.getY() / v.getHeight());
        }
        return intercept;
    }

    private void focusAt(float x, float y) {
        // Focus requests while the camera is not open are dropped.
        if (cameraClient != null && cameraClient.isOpened()) {
            cameraClient.focusAt(x, y, null);
        }
    }
}
