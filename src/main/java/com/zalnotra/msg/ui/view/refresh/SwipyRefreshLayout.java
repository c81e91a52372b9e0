/*
 * Wraps one content child and turns a vertical drag at an allowed edge into a refresh.
 * onInterceptTouchEvent claims a gesture once the finger moves past the touch slop toward an
 * allowed edge where the content cannot scroll any further. onTouchEvent then measures the pull on
 * release, and if it reaches the trigger distance it shows the spinner at that edge and passes the
 * edge to the listener. downY, dragging and dragDirection are shared by both touch methods and
 * setRefreshing. While refreshing, no gesture is intercepted, so a new pull cannot start until the
 * caller calls setRefreshing(false).
 */
package com.zalnotra.msg.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * A layout around one scrolling child (a message list) that refreshes when the user pulls past
 * the child's top (pull down) or its bottom (pull up), as its direction allows. A spinner shows
 * at that edge while refreshing.
 */
public class SwipyRefreshLayout extends FrameLayout {

    /** Told when the user asks for a refresh, with the edge it was pulled from. */
    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    /**
     * The pull distance in dp needed to trigger a refresh; at density 2.0 this is 128 px.
     */
    private static final float TRIGGER_DP = 64f;

    private final CircleImageView progress;
    /** The spinning ring shown in the progress circle. */
    final MaterialProgressDrawable progressDrawable;
    /**
     * Pixels the finger must travel before a move counts as a pull rather than a tap or a scroll
     * of the content.
     */
    private final int touchSlop;
    private final float triggerDistance;

    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener listener;
    private boolean refreshing;

    /**
     * Y of the last ACTION_DOWN; both the slop test and the trigger test measure from it, so the
     * slop counts toward the pull distance.
     */
    private float downY;
    /**
     * True from the move that starts a pull until ACTION_UP or ACTION_CANCEL; it routes
     * onTouchEvent between pull handling and the default handling.
     */
    private boolean dragging;
    /**
     * The edge of the current pull; it stays set after a triggered release so setRefreshing places
     * the spinner there, and it is cleared by a short release, a cancel or setRefreshing(false).
     */
    private SwipyRefreshLayoutDirection dragDirection;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
        progress = new CircleImageView(context);
        progressDrawable = new MaterialProgressDrawable(context, progress);
        progressDrawable.setColorSchemeColors(0xFF000000);
        progress.setImageDrawable(progressDrawable);
        progress.setVisibility(GONE);
        // The circle is 36 dp square, e.g. 108 px at density 3.0; showProgressAt later switches
        // its gravity between top and bottom.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        // A null direction falls back to TOP, so allows() and setRefreshing always have an edge to
        // work with.
        this.direction = direction == null ? SwipyRefreshLayoutDirection.TOP : direction;
    }

    public SwipyRefreshLayoutDirection getDirection() {
        return direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeResources(int... colorResIds) {
        // A null or empty array keeps the current colors.
        if (colorResIds != null && colorResIds.length > 0) {
            int[] colors = new int[colorResIds.length];
            for (int i = 0; i < colorResIds.length; i++) {
                colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
            }
            progressDrawable.setColorSchemeColors(colors);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the spinner (at the edge of the current direction); does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            // The edge of a pull takes priority; otherwise the spinner goes to the bottom only for
            // BOTTOM, and to the top for both TOP and BOTH.
            showProgressAt(dragDirection != null ? dragDirection
                    : (direction == SwipyRefreshLayoutDirection.BOTTOM ? SwipyRefreshLayoutDirection.BOTTOM
                    : SwipyRefreshLayoutDirection.TOP));
        } else {
            progressDrawable.stop();
            progress.setVisibility(GONE);
            // Clearing the edge lets the next refresh started from code fall back to the
            // configured direction.
            dragDirection = null;
        }
    }

    /** Scales the progress circle in (0 = hidden, 1 = full size) while it appears. */
    void setAnimationProgress(float progressValue) {
        progress.setScaleX(progressValue);
        progress.setScaleY(progressValue);
    }

    private void showProgressAt(SwipyRefreshLayoutDirection edge) {
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL
                | (edge == SwipyRefreshLayoutDirection.BOTTOM ? Gravity.BOTTOM : Gravity.TOP);
        progress.setLayoutParams(lp);
        progress.setVisibility(VISIBLE);
        // Children inflated after the constructor would draw over the circle; bringToFront moves
        // it to the end of the child order.
        progress.bringToFront();
        progressDrawable.setAlpha(255);
        progressDrawable.start();
    }

    /**
     * Takes the first child that is not the spinner, because bringToFront reorders the children.
     * With no such child this returns null, and a pull at an allowed edge always starts.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progress) {
                return child;
            }
        }
        return null;
    }

    private boolean allows(SwipyRefreshLayoutDirection edge) {
        return direction == SwipyRefreshLayoutDirection.BOTH || direction == edge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled or refreshing, every touch goes straight to the content.
        if (!isEnabled() || refreshing) {
            return false;
        }
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Each new gesture starts out as not a pull.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved down. With touchSlop 24, downY 300 and Y
                // 330, dy is 30, which starts a TOP pull if TOP is allowed and the content is
                // already at its top.
                float dy = ev.getY() - downY;
                if (dy > touchSlop && allows(SwipyRefreshLayoutDirection.TOP)
                        && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                    dragDirection = SwipyRefreshLayoutDirection.TOP;
                } else if (dy < -touchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM)
                        && (content == null || !content.canScrollVertically(1))) {
                    dragging = true;
                    dragDirection = SwipyRefreshLayoutDirection.BOTTOM;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent instead of the
        // content.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Without an active pull, the plain FrameLayout handling applies.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                dragging = false;
                float dy = ev.getY() - downY;
                // With triggerDistance 128, a TOP pull released at dy 140 triggers a refresh,
                // while a BOTTOM pull needs dy of -128 or less.
                boolean pulledFar = dragDirection == SwipyRefreshLayoutDirection.TOP
                        ? dy >= triggerDistance : -dy >= triggerDistance;
                if (pulledFar) {
                    SwipyRefreshLayoutDirection edge = dragDirection;
                    // The spinner is shown before the listener runs, and the listener receives the
                    // edge that was pulled.
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh(edge);
                    }
                } else {
                    // A short pull ends with no refresh and forgets its edge.
                    dragDirection = null;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragDirection = null;
                return true;
            default:
                // Moves during a pull are consumed; nothing on screen follows the finger.
                return true;
        }
    }
}
