/*
 * Wraps exactly one child that the user can drag away, with a ViewDragHelper and a
 * SwipeDragCallback handling the drag. Touches pass through onInterceptTouchEvent and onTouchEvent
 * into the helper. On release, handleViewReleased either keeps a settle animation going, stepped
 * by SettleRunnable each animation frame, or reports a swipe when the child lies fully past the
 * left, right or top edge. restoreChildPosition puts the child back at settlePosition.
 */
package com.zalnotra.controller.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 类说明：上滑下滑浮窗控件
 */
public class HeadsUpSwipeContainer extends FrameLayout {

    private boolean debugEnabled = false;
    @Nullable
    OnDismissListener dismissListener;
    @Nullable
    OnStateChangedListener stateListener;
    float dragDismissThreshold = 0.5f;
    /**
     * Starts at (-1, -1); restoreChildPosition moves the child to whatever it holds.
     */
    final Point settlePosition = new Point(-1, -1);
    int minimumFlingVelocity = 1000;

    @NonNull
    private ViewDragHelper dragHelper = ViewDragHelper.create(this, new SwipeDragCallback(this));

    // 判定滑动动作的最小滑动单位
    int touchSlop;

    public HeadsUpSwipeContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Only left, right and upward exits count: for a 1080 px child in a 1080 px container, left <=
     * -1080 or left >= 1080 is dismissed, as is top <= -height; a child dragged down never is.
     */
    final boolean isViewDismissed(View view) {
        boolean dismissed = view.getLeft() <= -view.getWidth() || view.getLeft() >= getWidth();
        if (!dismissed) {
            dismissed = view.getTop() <= -view.getHeight();
        }
        return dismissed;
    }

    /**
     * The standard addView overloads end in this one, so the single-child rule holds however a
     * child is added, inflation included.
     */
    @Override
    public final void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        if(getChildCount() >= 1) {
            throw new IllegalStateException("Can't add more than 1 view to a HeadsUpSwipeContainer");
        }
        super.addView(child, index, params);
    }

    static void handleViewReleased(HeadsUpSwipeContainer container, final View view, int xvel, int yvel) {
        // A true result means the helper still has motion to play; otherwise a swipe is reported
        // only if the child ended fully off screen, and the listener must be a SwipeEventListener
        // for the cast.
        if (container.dragHelper.settleCapturedViewAt(xvel, yvel)) {
            container.postOnAnimation(container.new SettleRunnable(container));
        } else if (null != container.dismissListener && container.isViewDismissed(view)) {
            ((SwipeEventListener) container.dismissListener).onSwiped();
        }
    }

    public final void restoreChildPosition() {
        View child = getChildAt(0);
        if(child == null) {
            return;
        }
        // Offsets the child directly instead of laying it out again, so it jumps straight to
        // settlePosition.
        int xoff = settlePosition.x - child.getLeft();
        int yoff = settlePosition.y - child.getTop();
        if(xoff != 0) {
            ViewCompat.offsetLeftAndRight(child, xoff);
        }
        if(yoff != 0) {
            ViewCompat.offsetTopAndBottom(child, yoff);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every event that reaches here, so the helper keeps receiving the
        // rest of the gesture.
        dragHelper.processTouchEvent(event);
        return true;
    }

    static void logDebug(HeadsUpSwipeContainer container, String msg) {
        if (container.debugEnabled) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("HeadsUpSwipeContainer", msg);
        }
    }

    public void setDebug(boolean enabled) {
        debugEnabled = enabled;
    }

    public void setDragDismissThresholdRatio(float ratio) {
        dragDismissThreshold = ratio;
    }

    public void setMinimumFlingVelocity(int minimumFlingVelocity) {
        this.minimumFlingVelocity = minimumFlingVelocity;
    }

    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnStateChangedListener(@Nullable OnStateChangedListener listener) {
        this.stateListener = listener;
    }

    public interface OnStateChangedListener {}
    public interface OnDismissListener {}

    /**
     * Reposts itself each animation frame while continueSettling reports more motion, and stops
     * once the settle is done.
     */
    private final class SettleRunnable implements Runnable {
        @NonNull
        private final ViewGroup target;
        public SettleRunnable(@NonNull final ViewGroup target) {
            this.target = target;
        }
        @Override
        public final void run() {
            if (null != dragHelper && dragHelper.continueSettling(true)) {
                target.postOnAnimation(this);
            }
        }
    }
}
