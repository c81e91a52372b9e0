/*
 * Lays out its children in one row, with the first child as the full-width content and the rest as
 * menu buttons placed past its right edge. Swiping left scrolls the view up to the menu's total
 * width, and on release it snaps fully open or fully shut. onInterceptTouchEvent claims a gesture
 * once horizontal movement passes the touch slop and then stops the parent from intercepting;
 * onTouchEvent then tracks the scroll, using lastX as it goes. Disabling swipe closes the menu and
 * passes touches through.
 */
package com.zalnotra.android.widgets.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose other children are menu buttons laid
 * out to its right: swiping left reveals the menu, swiping right or reset() hides it.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * When false, no touch is intercepted or handled here and the menu stays closed, because
     * setSwipeEnable(false) resets it.
     */
    private boolean swipeEnable = true;
    private float downX;
    private float lastX;
    /**
     * Set only after horizontal travel passes touchSlop; it is returned from onInterceptTouchEvent
     * to take over the gesture.
     */
    private boolean dragging;
    /**
     * The platform's scaled touch slop, so small finger jitter on a tap does not count as a swipe.
     */
    private final int touchSlop;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        if (!enable) {
            reset();
        }
    }

    /** Hides the menu. */
    /** Closes the menu (the name the message center's rows call). */
    public void b() {
        reset();
    }

    public void reset() {
        // The menu sits to the right of the content, so scroll x 0 shows only the content.
        scrollTo(0, 0);
    }

    private int menuWidth() {
        // The sum of the measured widths of every visible child after the first; for example,
        // buttons 80 px and 120 px wide give 200. Gone children add nothing.
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE) {
                w += c.getMeasuredWidth();
            }
        }
        return w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is forced to the full width, and its measured height becomes the row
            // height.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            // Menu buttons take their own width but exactly the content's height, so they fill the
            // row vertically; with no children the row measures 0 tall.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right at their measured widths, so the buttons start at the
        // content's right edge and stay off screen until scrolled.
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            c.layout(x, 0, x + c.getMeasuredWidth(), c.getMeasuredHeight());
            x += c.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point is checked, so a vertical scroll of
                // any length leaves dragging false.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Once dragging, the parent may not intercept the rest of the gesture, so a
                    // scrolling list cannot take it away midway.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Returning true on down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // A finger moving left gives a positive dx and opens the menu. With lastX 300, a
                // new x of 280 and scroll 0, dx is 20 and scroll becomes 20.
                int dx = (int) (lastX - ev.getX());
                // The scroll is clamped to the range 0 to menuWidth, so the content never moves
                // right of its start or past the menu's end.
                int target = Math.max(0, Math.min(menuWidth(), getScrollX() + dx));
                scrollTo(target, 0);
                lastX = ev.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The menu snaps open when it is more than half shown: with a menu width of 200,
                // scroll 120 snaps to 200 and scroll 90 snaps to 0.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
