package com.zalnotra.msg.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The zoomable image of the image preview: its touches go to an ImageTouchHandler (drag, fling,
 * pinch and double-tap zoom; click and long-click listeners still work), and zoom changes can be
 * animated.
 */
public class MultiTransformImageView extends TransformImageView {
    private final ImageTouchHandler touchHandler;

    public MultiTransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHandler = new ImageTouchHandler(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchHandler.onTouch(this, event);
        // The view's own handling still runs, for its click and long-click listeners.
        super.onTouchEvent(event);
        // The event is always consumed, so the view receives the whole gesture (moves, pinch, up)
        // even when super would decline it.
        return true;
    }

    /** Zooms to the scale over 200 ms around the focus point. */
    public void animateZoomTo(float scale, float focusX, float focusY) {
        // The start time and the current zoom are captured now; ZoomAnimator, posted to the view,
        // steps from them to scale.
        post(new ZoomAnimator(this, System.currentTimeMillis(), getZoomScale(), scale, focusX, focusY));
    }
}
