/*
 * Two-column vertical staggered grid whose scrolling is gated by the state of the
 * NestedRecyclerView it is paired with. scrollVerticallyBy and the scroll-to-position calls keep
 * that list's isReachTopEdge and isReachBottomEdge flags current. They also push the reach-top
 * state to the swipe refresh layout through NestedRVOnScrollListener. canScrollVertically reads
 * those flags, together with isScrollDown and the innermost list from getLastRecyclerView, to
 * decide whether this level may move. setNestedRecyclerView is needed before scrolling, since
 * scrollVerticallyBy writes through that reference.
 */
package com.zalnotra.android.component.recommend.container;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.component.recommendation.track.RecommendTracker;

public class NestedStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private boolean nestedScrollEnabled = true;

    private NestedRecyclerView nestedRecyclerView;

    public NestedStaggeredGridLayoutManager() {
        // Default configuration is 2 spans, vertical.
        super(2, StaggeredGridLayoutManager.VERTICAL);
    }

    public NestedStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onScrollStateChanged(int i) {
        try {
            super.onScrollStateChanged(i);
        } catch (Exception e) {

        }
    }

    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        // Returning false without scrolling keeps the list from moving itself to bring a requested
        // child rectangle into view.
        return false;
    }

    public final void setNestedRecyclerView(NestedRecyclerView recyclerView) {
        nestedRecyclerView = recyclerView;
    }

    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Same as the four-argument form: focus requests never scroll this list.
        return false;
    }

    @Override
    public final void onItemsAdded(RecyclerView view, int start, int itemCount) {
        try {
            super.onItemsAdded(view, start, itemCount);
        } catch (Throwable e) {
          //ignore
        }

    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State s) {
        try {
            super.onLayoutChildren(recycler, s);
        } catch (Throwable e) {
            // Layout errors are logged and the pass is abandoned instead of thrown.
            AppLogger.error("NestedLayout", "onLayoutChild error", e);
        }

    }


    @Override
    public final boolean canScrollVertically() {
        // Scrolling is allowed only when super allows it, nestedScrollEnabled holds, and one of
        // two cases applies. In the first, this list is not scrolling down, is below its top, and
        // the innermost list is at its top. In the second, this list is scrolling down and has not
        // reached its bottom. For example, scrolling down with isReachBottomEdge true returns
        // false.
        boolean canScroll = super.canScrollVertically();
        if (nestedRecyclerView == null) {
            return canScroll;
        }

        NestedRecyclerView topRecyclerView = nestedRecyclerView.getLastRecyclerView();
        if(topRecyclerView == null){
            return canScroll;
        }

        boolean cannotMoveBorder = !nestedRecyclerView.isScrollDown && !nestedRecyclerView.isReachTopEdge && topRecyclerView.isReachTopEdge;
        boolean cannotMoveRecyclerView = nestedRecyclerView.isScrollDown && !nestedRecyclerView.isReachBottomEdge;
        return canScroll && (cannotMoveBorder || cannotMoveRecyclerView) && nestedScrollEnabled;
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public final void scrollToPosition(int position) {
        updateEdgeFlags(position);
        super.scrollToPosition(position);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        updateEdgeFlags(position);
        super.smoothScrollToPosition(recyclerView, state, position);
    }

    @Override
    public final void scrollToPositionWithOffset(int position, int offset) {
        updateEdgeFlags(position);
        super.scrollToPositionWithOffset(position, offset);
    }

    /**
     * Sets the flags from the target position before scrolling. Position 0 marks the top and
     * itemCount - 1 the bottom; anything else marks neither. With 10 items, 9 marks the bottom.
     * Only a list with a scrollListener is updated, and then its parent list's refresh state is
     * pushed.
     */
    private void updateEdgeFlags(int position) {
        if (nestedRecyclerView != null && nestedRecyclerView.scrollListener != null) {
            if (position == 0) {
                nestedRecyclerView.isReachTopEdge = true;
                nestedRecyclerView.isReachBottomEdge = false;
            } else if (position == nestedRecyclerView.getAdapter().getItemCount() - 1) {
                nestedRecyclerView.isReachBottomEdge = true;
                nestedRecyclerView.isReachTopEdge = false;
            } else {
                nestedRecyclerView.isReachBottomEdge = false;
                nestedRecyclerView.isReachTopEdge = false;
            }
            NestedRVOnScrollListener.updateSwipeRefreshState(nestedRecyclerView.getParentRecyclerView());
        }
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consume = 0;
        try {
            consume = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            RecommendTracker.reportScrollException();
        }
        // Nothing consumed means the list is at the edge in the direction of dy. dy > 0 marks the
        // bottom and dy < 0 the top, while dy == 0 keeps both flags. A super call that threw also
        // counts as consuming 0.
        if (consume == 0) {
           if(dy > 0) {
               nestedRecyclerView.isReachBottomEdge = true;
               nestedRecyclerView.isReachTopEdge = false;
           } else if(dy < 0) {
               nestedRecyclerView.isReachBottomEdge = false;
               nestedRecyclerView.isReachTopEdge = true;
           }

           NestedRVOnScrollListener.updateSwipeRefreshState(nestedRecyclerView);
        } else if(dy != 0) {
            nestedRecyclerView.isReachBottomEdge = false;
            nestedRecyclerView.isReachTopEdge = false;
        }
        return consume;
    }



}
