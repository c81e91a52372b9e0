/*
 * Makes a view draggable by installing one touch listener that turns raw touch events into a
 * tracked center position and callbacks on a HoverGestureListener. ACTION_DOWN records the view's
 * center and the raw touch point. Each ACTION_MOVE adds the raw pointer delta, filtered per
 * direction by a DragDirectionFilter, to that center. ACTION_UP reports either a tap or a release.
 * attach must run before the first touch, because the listener uses both listener and boundary.
 * When a release is not consumed, clampIntoBounds animates the view back inside the parent's size
 * and below the status-bar height, and SnapAnimatorListener reports the snapped x afterwards.
 */
package com.zalnotra.android.interaction.shake.ui.mission;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.zalnotra.android.interaction.shake.ui.component.DragDirectionFilter;
import com.zalnotra.android.interaction.shake.ui.component.HoverGestureListener;
import com.zalnotra.android.exchange.ui.component.IDragger;

/**
 * Adds dragging to a view
 */
public final class DragTouchHelper {
    /**
     * Created once in the constructor and installed on the view by attach.
     */
    private final View.OnTouchListener touchListener;

    /**
     * Set once movement passes the touch slop in the current gesture; cleared on ACTION_DOWN and
     * on a dragged ACTION_UP.
     */
    private boolean dragging;

    /**
     * Raw screen coordinates of ACTION_DOWN, the base every move delta is measured from.
     */
    private PointF touchDownPoint = new PointF();

    /**
     * Latest center: dragOrigin plus the filtered delta. Its x is the value passed to onDrag,
     * onDragEnd and onRelease.
     */
    private PointF position;
    private PointF dragOrigin = new PointF();

    /**
     * Status-bar height in pixels: moves with a raw y above it are ignored, and clamping keeps the
     * view's top at or below it.
     */
    private int topBound;

    /**
     * Parent width and height, refreshed on each ACTION_DOWN; they stay 0,0 until the parent is a
     * ViewGroup.
     */
    private Point screenSize = new Point();

    private DragDirectionFilter boundary;
    /**
     * Package-private so SnapAnimatorListener can call onRelease once the snap animation ends.
     */
    HoverGestureListener listener;

    private final int touchSlop;
    /**
     * Makes attach install the touch listener only once; later calls just replace boundary and
     * listener.
     */
    private boolean attached;

    public DragTouchHelper(Context context) {
        position = new PointF();

        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();

        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View targetView, MotionEvent event) {
                // getAction is not masked, so pointer actions with an index fall through to
                // default and return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragging = false;
                        updateScreenSize(targetView);
                        // Save current center point of target view
                        dragOrigin = getPointOf(targetView);
                        position.set(dragOrigin.x, dragOrigin.y);
                        touchDownPoint.set(event.getRawX(), event.getRawY());
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // This move is dropped without touching position, and a later move below
                        // the bar resumes from the same down point.
                        if (event.getRawY() < topBound) {
                            return false;
                        }

                        // Example: down at raw (100,500), move to (130,490), filter allows only
                        // LEFT and TOP: deltaX 30 is rightward, so it becomes 0; deltaY -10 is
                        // kept; position = origin + (0,-10).
                        float deltaX = computeDeltaX(event);
                        float deltaY = computeDeltaY(event);
                        position.set(dragOrigin.x + deltaX, dragOrigin.y + deltaY);

                        // The slop is checked only until dragging starts. The first move at or
                        // past the slop sets dragging and calls onDrag without moving the view.
                        // Each later move re-centers the view and calls onDragEnd.
                        if (dragging || !isWithinTouchSlop(deltaX, deltaY)) {
                            if (!dragging) {
                                dragging = true;
                                listener.onDrag(position.x);
                            } else {
                                centerViewAt(targetView, position);
                                listener.onDragEnd(position.x);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // No move reached the slop, so the gesture counts as a tap.
                        if (!dragging) {
                            listener.onTap();
                        } else {
                            dragging = false;
                            // A false return means the listener did not consume the release, so
                            // the view is animated back inside the bounds.
                            if (!listener.onRelease(position.x)) {
                                clampIntoBounds(targetView);
                            }
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        };

        topBound = androidx.savedstate.AppUtils.getStatusBarHeight(context);
    }

    /**
     * Computes a corrected top-left from the current position. The right and bottom checks run
     * after left and top, so they win when the view is larger than the parent. Example: parent
     * width 1080, view width 200 at x 950: 1150 > 1080, so x becomes 880. It animates only if
     * something changed, with x over 300 ms and y over 500 ms, both with overshoot.
     */
    void clampIntoBounds(final View targetView) {
        PointF targetPosition = new PointF(targetView.getX(), targetView.getY());

        if (targetView.getX() < 0) {
            targetPosition.x = 0;
        }
        if (targetView.getY() < topBound) {
            targetPosition.y = topBound;
        }
        if (targetView.getX() + targetView.getWidth() > screenSize.x) {
            targetPosition.x = screenSize.x - targetView.getWidth();
        }
        if (targetView.getY() + targetView.getHeight() > screenSize.y) {
            targetPosition.y = screenSize.y - targetView.getHeight();
        }

        if (targetPosition.x != targetView.getX() || targetPosition.y != targetView.getY()) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(targetView, "x", targetPosition.x);
            animatorX.setInterpolator(new OvershootInterpolator());
            animatorX.setDuration(300);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(targetView, "y", targetPosition.y);
            animatorY.setInterpolator(new OvershootInterpolator());
            animatorY.setDuration(500);

            animatorX.addUpdateListener(new NoOpAnimatorUpdateListener());
            final AnimatorSet allAnims = new AnimatorSet();
            allAnims.play(animatorX).with(animatorY);
            allAnims.start();
            // AnimatorSet.start dispatches the start callback synchronously before this line; the
            // end callback that SnapAnimatorListener uses arrives later.
            allAnims.addListener(new SnapAnimatorListener(this, targetPosition));
        }
    }

    /**
     * Converts the center to a top-left by subtracting half the size, using integer division, and
     * applies only the y value. Example: center y 600, height 150 gives setY(525).
     */
    void centerViewAt(View targetView, PointF newPosition) {
        targetView.setY(new PointF(newPosition.x - targetView.getWidth() / 2,
            newPosition.y - targetView.getHeight() / 2).y);
    }

    /**
     * Halves use integer division, so odd sizes round down: x 10 and width 101 give a center x of
     * 60.
     */
    private PointF getPointOf(final View targetView) {
        PointF viewPoint = new PointF(targetView.getX(), targetView.getY());
        viewPoint.set(viewPoint.x + targetView.getWidth() / 2, viewPoint.y + targetView.getHeight() / 2);
        return viewPoint;
    }

    /**
     * Keeps the previous size when the parent is missing or is not a ViewGroup.
     */
    private void updateScreenSize(final View targetView) {
        if (targetView.getParent() != null && targetView.getParent() instanceof ViewGroup) {
            screenSize.x = ((ViewGroup) targetView.getParent()).getWidth();
            screenSize.y = ((ViewGroup) targetView.getParent()).getHeight();
        }
    }

    /**
     * Requires a non-null boundary. The delta is zeroed when the filter forbids its direction.
     */
    private float computeDeltaX(MotionEvent event) {
        float deltaX = event.getRawX() - touchDownPoint.x;
        if ((deltaX < 0 && !boundary.canDrag(IDragger.Direction.LEFT))
            || (deltaX > 0 && !boundary.canDrag(IDragger.Direction.RIGHT))) {
            deltaX = 0;
        }
        return deltaX;
    }

    /**
     * A null boundary lets vertical movement through unfiltered.
     */
    private float computeDeltaY(MotionEvent event) {
        float deltaY = event.getRawY() - touchDownPoint.y;
        if (boundary != null) {
            if ((deltaY < 0 && !boundary.canDrag(IDragger.Direction.TOP))
                || (deltaY > 0 && !boundary.canDrag(IDragger.Direction.BOTTOM))) {
                deltaY = 0;
            }
        }
        return deltaY;
    }

    /**
     * Euclidean distance with a strict <, so a distance equal to the slop starts a drag. Example:
     * slop 24 and delta (18,18) give about 25.5, which is outside the slop.
     */
    private boolean isWithinTouchSlop(float deltaX, float deltaY) {
        return Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2)) < touchSlop;
    }

    public final void attach(View view, DragDirectionFilter boundary, HoverGestureListener listener) {
        this.boundary = boundary;
        this.listener = listener;
        if (!attached) {
            attached = true;
            view.setOnTouchListener(touchListener);
        }
    }
}
