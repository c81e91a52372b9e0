package com.zalnotra.android.component.recommend.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.recommend.constant.Scene;

/**
 * A list that scrolls together with lists nested in it (the recommendation pages in a pager in
 * its last item) or with the list it is nested in: it keeps whether it is at its top or bottom
 * edge and which way the finger moves, so that the layout managers hand the scroll over between
 * the outer list and the inner one, and its scroll listener hands over the rest of a fling.
 */
public class NestedRecyclerView extends RecyclerView {
    /**
     * Starts true because a new list sits at its top. It is updated in onScrolled and
     * resetScrollOffset.
     */
    public boolean isReachTopEdge = true;
    public boolean isReachBottomEdge;
    /**
     * Set on each vertical move in dispatchTouchEvent and copied to the outer list.
     */
    public boolean isScrollDown;
    public NestedRVOnScrollListener scrollListener;

    private NestedRecyclerView parentRecyclerView;
    /**
     * Set by an inner list when it names this list as its parent or is attached to the window, so
     * it points at the inner list added or shown last.
     */
    private NestedRecyclerView lastRecyclerView;
    private Scene currentBizId;
    /**
     * The y of the previous touch event; each move is measured from it.
     */
    private float lastTouchY;

    public NestedRecyclerView(Context context) {
        this(context, null);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created in the constructor so that fling and setCurrentBizId always have a listener to
        // pass their values to.
        scrollListener = new NestedRVOnScrollListener();
        addOnScrollListener(scrollListener);
    }

    /** The outer list this one is nested in; a list without one is the outer list itself. */
    public NestedRecyclerView getParentRecyclerView() {
        // A list with no parent returns itself.
        return parentRecyclerView != null ? parentRecyclerView : this;
    }

    public void setParentRecyclerView(NestedRecyclerView parent) {
        parentRecyclerView = parent;
        // Skipped when a list is its own parent, so a list never records itself as its own inner
        // list.
        if (parent != null && parent != this) {
            parent.lastRecyclerView = this;
        }
    }

    /** Same as setParentRecyclerView (a null parent leaves this list on its own). */
    public void bindParentRecyclerView(NestedRecyclerView parent) {
        setParentRecyclerView(parent);
    }

    /** The inner list shown last (the current page of the pager in the last item), or null. */
    public NestedRecyclerView getLastRecyclerView() {
        return lastRecyclerView;
    }

    public void setLastRecyclerView(NestedRecyclerView inner) {
        lastRecyclerView = inner;
    }

    public void setCurrentBizId(Scene scene) {
        currentBizId = scene;
        if (scrollListener != null) {
            scrollListener.setScene(scene);
        }
    }

    public Scene getCurrentBizId() {
        return currentBizId;
    }

    /** True while the finger moves up the screen (the content scrolls down). */
    /** Forgets the scroll state (direction, edges, fling speed), as for a list back at its top. */
    public void resetScrollOffset() {
        // Leaves the list as if it were back at its top, with no direction and no pending fling
        // speed.
        isScrollDown = false;
        isReachTopEdge = true;
        isReachBottomEdge = false;
        lastTouchY = 0;
        if (scrollListener != null) {
            scrollListener.velocityY = 0;
        }
    }

    /**
     * True after the last move went up the screen; false after a move down or a reset.
     */
    public boolean isScrollingDown() {
        return isScrollDown;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // A positive dy means the finger moved up. From y 500 to y 480, dy is 20 and the
                // content scrolls down.
                float dy = lastTouchY - ev.getY();
                // A move with no vertical change keeps the previous direction.
                if (dy != 0) {
                    isScrollDown = dy > 0;
                    NestedRecyclerView parent = parentRecyclerView;
                    if (parent != null && parent != this) {
                        // Keeps the outer list's direction in step with the inner list's.
                        parent.isScrollDown = isScrollDown;
                    }
                }
                // Updated on every move, so dy is the change since the last event, not since the
                // touch began.
                lastTouchY = ev.getY();
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Linked again on attach, so the page now shown becomes the outer list's last list even
        // when its parent was set earlier.
        if (parentRecyclerView != null && parentRecyclerView != this) {
            parentRecyclerView.lastRecyclerView = this;
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (scrollListener != null) {
            // The vertical speed is stored before the fling starts so the scroll listener can hand
            // over the rest of the fling. It is stored even when no fling starts.
            scrollListener.velocityY = velocityY;
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Scrolls with no vertical change leave the edge flags alone. A list that cannot scroll up
        // (-1) is at its top edge.
        if (dy != 0) {
            isReachTopEdge = !canScrollVertically(-1);
            isReachBottomEdge = !canScrollVertically(1);
        }
    }
}
