/*
 * Keeps one zoom matrix and a scale in step: a pinch scales both about the fingers within bounds,
 * a drag moves the matrix only while zoomed, and a double tap resets both. Every touch goes
 * through both detectors, and drawing applies the matrix to the canvas first.
 */
package com.alvavia.android.review.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.zalnotra.android.uikit.view.image.TUrlImageView;

/**
 * URL image of the review gallery that zooms with a pinch (between 1x and 4x) and goes back to its
 * fitted size on a double tap. While zoomed, a drag pans the image and the pager does not page.
 */
public class ZoomImageView extends TUrlImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    /**
     * The scale the matrix applies, kept between 1 and MAX_SCALE; 1 means the image is drawn as
     * laid out.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context, int defStyleAttr) {
        // Casting null picks the constructor overload that takes an AttributeSet and a style.
        super(context, (AttributeSet) null, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new scale, then scales the matrix only by the ratio actually allowed:
                // at scale 3 a pinch factor of 1.5 gives target 4, so the matrix grows by 4/3, not
                // 1.5.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (scale == 1f) {
                    // Back at 1x the matrix is cleared, which drops any pan left over from
                    // zooming.
                    zoomMatrix.reset();
                }
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                zoomMatrix.reset();
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    invalidate();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // The pager may not intercept while the image is zoomed or two fingers are down, so
            // pans and pinches reach this view instead of turning the page.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // Restoring to the saved count keeps the zoom matrix from applying to anything drawn after
        // this view.
        int save = canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
