/*
 * Makes a view follow the finger through a touch listener that moves it with setX and setY. On
 * press it records the view's center and the raw touch point. On each move it adds the finger
 * offset to that center, after the condition callback has zeroed any axis it refuses, and a drag
 * starts only once the offset reaches the touch slop. On release it reports a tap if no drag
 * started. Otherwise, unless the listener claims the release, it animates the view back inside its
 * parent and below the status bar.
 */
package com.zalnotra.android.exchange.ui.component.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.zalnotra.android.exchange.ui.component.IDragger;

import java.util.Objects;

public class ViewDragger implements IDragger {
    /**
     * Minimum straight-line finger travel in pixels from the press point before a move counts as a
     * drag.
     */
    private final int touchSlop;
    /**
     * Top band in pixels where moves are ignored, and the lowest top edge a released view is
     * pushed back to.
     */
    private int statusBarHeight;

    /**
     * Reset on each press and set on the first move past the slop; it decides between tap and drop
     * on release.
     */
    private boolean dragging;
    /**
     * Parent width and height captured on each press, used as the bounds for the snap-back.
     */
    private Point parentSize = new Point();

    /**
     * View center in parent coordinates at press time; each drag position is this plus the finger
     * offset.
     */
    private PointF initialCenter = new PointF();
    private IDragConditionCallback conditionCallback;
    DragListener dragListener;
    private PointF dragPosition = new PointF();
    /**
     * Raw screen coordinates of the press, the origin for finger offsets.
     */
    private PointF touchDownPosition = new PointF();

    public ViewDragger(Context context, int touchSlop) {
        this.touchSlop = touchSlop;
        {
            // Fallback status bar height in pixels
            int result = 38;
            try {
                // Reads the platform status_bar_height dimension; if it is missing or the lookup
                // throws, the fallback stays.
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

                if (resourceId > 0) {
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }
            }
            catch (Exception e) {

            }

            statusBarHeight = result;
        }
    }

    public ViewDragger(Context context) {
        // Uses the system touch slop scaled for the context's display.
        this(context, ViewConfiguration.get(context).getScaledTouchSlop());
    }

    @Override
    public void activate(final View hoverView, IDragConditionCallback _conditionCallback, DragListener listener) {
        // Callback and listener are replaced on every call, but while already active the first
        // view keeps the touch listener and hoverView is ignored.
        this.conditionCallback = _conditionCallback;
        this.dragListener = listener;
        // The touch listener is set only once per activation; deactivate removes it.
        if (!activated) {
            activated = true;
            activeView = hoverView;
            hoverView.setOnTouchListener(touchListener);
        }
    }

    @Override
    public void deactivate() {
        // Removes the touch listener from the activated view so a later activate can attach to any
        // view; does nothing when inactive.
        if (activated) {
            activated = false;
            if (activeView != null) {
                activeView.setOnTouchListener(null);
                activeView = null;
            }
        }
    }

    private boolean activated;
    private View activeView;

    private final View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(final View view, MotionEvent event)
        {
            switch (event.getAction())
            {
                // Returning true for the press is what makes the view receive the later move and
                // up events of the gesture.
                case MotionEvent.ACTION_DOWN: {
                    dragging = false;
                    if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                        parentSize.x = ((ViewGroup)view.getParent()).getWidth();
                        parentSize.y = ((ViewGroup)view.getParent()).getHeight();
                    }

                    PointF translationPoint = new PointF(view.getX(), view.getY());
                    // Integer division halves the size, so a 101 by 51 view at (10, 20) has its
                    // center at (60, 45).
                    initialCenter = new PointF(translationPoint.x + view.getWidth() / 2, translationPoint.y + view.getHeight() / 2);
                    dragPosition = new PointF(initialCenter.x, initialCenter.y);

                    touchDownPosition.set(event.getRawX(), event.getRawY());
                    dragListener.onPress(dragPosition.x, dragPosition.y);
                    return true;
                }

                case MotionEvent.ACTION_MOVE: {

                    event.getRawX();
                    event.getRawY();

                    // A finger inside the status bar band returns false and leaves the view where
                    // it is for that event.
                    if (event.getRawY() < statusBarHeight) {
                        return false;
                    }

                    // Offsets are measured from the press point; a refused direction zeroes that
                    // axis only, so the other axis still moves.
                    float moveDistanceX = event.getRawX() - touchDownPosition.x;
                    if ( moveDistanceX > 0 && !conditionCallback.isCanDragTo(Direction.RIGHT))
                    {
                        moveDistanceX = 0;
                    }

                    if (moveDistanceX < 0 && !conditionCallback.isCanDragTo(Direction.LEFT)) {
                        moveDistanceX = 0;
                    }

                    float moveDistanceY = event.getRawY() - touchDownPosition.y;
                    if (conditionCallback != null) {
                        if (moveDistanceY > 0 && !conditionCallback.isCanDragTo(Direction.BOTTOM))
                        {
                            moveDistanceY = 0;
                        }

                        if (moveDistanceY < 0 && !conditionCallback.isCanDragTo(Direction.TOP))
                        {
                            moveDistanceY = 0;
                        }
                    }

                    dragPosition = new PointF(initialCenter.x + moveDistanceX,
                            initialCenter.y + moveDistanceY);


                    // With touchSlop 8, an offset of (5, 6) has length about 7.8, so it is still
                    // treated as a possible tap.
                    boolean intermediateStatus =
                            Math.sqrt(Math.pow(moveDistanceX, 2) +
                                    Math.pow(moveDistanceY, 2)) < touchSlop;
                    if (!dragging && intermediateStatus) {
                        return true;
                    }
                    // The event that crosses the slop only reports onDragStart; the view first
                    // moves on the next move event.
                    if (!dragging) {
                        dragging = true;
                        dragListener.onDragStart(dragPosition.x, dragPosition.y);
                    }
                    else {
                        conditionCallback.hashCode();
                        Objects.toString(dragPosition);
                        // Converts the center back to the top-left corner by removing the same
                        // half size used at press time.
                        PointF frameLayoutLoc = new PointF(dragPosition.x - view.getWidth() / 2, dragPosition.y - view.getHeight() / 2);
                        view.setX(frameLayoutLoc.x);
                        view.setY(frameLayoutLoc.y);
                        dragListener.onDragTo(dragPosition.x, dragPosition.y);
                    }

                    return true;
                }

                case MotionEvent.ACTION_UP: {
                    // Any release without a drag counts as a tap, however long the press lasted.
                    if (!dragging) {
                        dragListener.onTap();
                        return true;
                    }
                    else {
                        // A listener that returns true takes over the drop, and no snap-back runs.
                        boolean dragProcessed = dragListener.onReleasedAt(dragPosition.x, dragPosition.y);
                        if (!dragProcessed) {
                            // Clamps the corner to the left edge at 0 and the top at the status
                            // bar height, then to the right and bottom edges. For example, in a
                            // 1080-wide parent a 200-wide view at x 950 goes to 880. The right and
                            // bottom checks run last, so they win when the view is larger than the
                            // parent.
                            PointF destinationCornerPosition = new PointF(view.getX(), view.getY());

                            if (view.getX() < 0) {
                                destinationCornerPosition.x = 0;
                            }

                            if (view.getY() < statusBarHeight) {
                                destinationCornerPosition.y = statusBarHeight;
                            }

                            if (view.getX() + view.getWidth() > parentSize.x) {
                                destinationCornerPosition.x = parentSize.x - view.getWidth();
                            }

                            if (view.getY() + view.getHeight() > parentSize.y) {
                                destinationCornerPosition.y = parentSize.y - view.getHeight();
                            }

                            // Animates only when clamping changed the corner; x takes 300 ms and y
                            // 500 ms, both overshooting the target before settling.
                            if(destinationCornerPosition.x != view.getX() || destinationCornerPosition.y != view.getY()
                            )
                            {
                                destinationCornerPosition.toString();

                                ValueAnimator animator_1 = ObjectAnimator.ofFloat(view, "x", destinationCornerPosition.x);
                                animator_1.setDuration(300);
                                animator_1.setInterpolator(new OvershootInterpolator());

                                ValueAnimator animator_2 = ObjectAnimator.ofFloat(view, "y", destinationCornerPosition.y);
                                animator_2.setDuration(500);
                                animator_2.setInterpolator(new OvershootInterpolator());

                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.play(animator_1).with(animator_2);
                                animatorSet.start();
                                animatorSet.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        Objects.toString(animation);
                                        // After the snap-back ends, the listener gets onReleasedAt
                                        // a second time, now with the clamped top-left corner
                                        // rather than the center.
                                        dragListener.onReleasedAt(destinationCornerPosition.x, destinationCornerPosition.y);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });


                                animator_1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                    }
                                });
                            }
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    };
}
