/*
 * Vertical linear layout manager for a NestedRecyclerView that decides, together with the recycler
 * returned by getLastRecyclerView, whether this list may scroll. canScrollVertically reads the
 * direction and edge flags on both recyclers. scrollVerticallyBy and the scrollTo methods write
 * those edge flags and call NestedRVOnScrollListener.notifyEdgeChanged. Layout errors are logged
 * and not rethrown, and focus-driven child scrolling and predictive animations are turned off.
 */
package com.zalnotra.android.component.recommend.container;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.recommendation.track.RecommendTracker;

/**
 * 1.保存子Recycler self控制自身是否可以滑动 2. 联动父Recycler self控制激活状态自身是否可以滑动 3. 联动子Recycler
 * 当子Recycler前序子子Recycler到达顶部Or到达底部时，自身可以滑动
 */
public class NestedLinearLayoutManager extends LinearLayoutManager {

    /**
     * 记录当前Recycler RecycleView控制开启、关闭
     */
    private boolean scrollEnabled = true;

    /**
     * Set through setNestedRecyclerView; while it is null, canScrollVertically returns the plain
     * LinearLayoutManager answer.
     */
    @Nullable
    private NestedRecyclerView recyclerView;

    public NestedLinearLayoutManager() {
        // A null context is passed, and orientation is fixed to vertical with no reverse layout.
        super(null, RecyclerView.VERTICAL, false);
    }

    // 方向参数被忽略，始终为纵向
    public NestedLinearLayoutManager(int orientation) {
        super(null, RecyclerView.VERTICAL, false);
    }

    public NestedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must be called before any scrolling, because scrollVerticallyBy writes the edge flags on
     * this view.
     */
    public final void setNestedRecyclerView(@NonNull NestedRecyclerView nestedRecyclerView) {
        recyclerView = nestedRecyclerView;
    }

    @Override
    public final boolean canScrollVertically() {
        boolean canScroll = super.canScrollVertically();
        if (recyclerView == null) {
            return canScroll;
        }

        NestedRecyclerView lastRecyclerView = recyclerView.getLastRecyclerView();
        if (lastRecyclerView == null) {
            return canScroll;
        }
        // Scrolling up is allowed only while this list is below its top and the last nested list
        // is already at its top. For example, isScrollDown false, isReachTopEdge false and the
        // last list's isReachTopEdge true give true.
        boolean canPrevScrollUp = recyclerView.isScrollDown ? false : !recyclerView.isReachTopEdge && lastRecyclerView.isReachTopEdge;

        // Scrolling down is allowed only while this list has not reached its bottom edge.
        boolean canCurScrollDown = recyclerView.isScrollDown ?
                !recyclerView.isReachBottomEdge : false;
        // When both recyclers are present, all three must hold, so scrollEnabled false blocks
        // scrolling whatever the edge flags say.
        return canScroll && (canPrevScrollUp || canCurScrollDown) && scrollEnabled;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // A throw from the layout pass is logged and not rethrown, so a bad layout does not
            // crash the host.
            super.onLayoutChildren(recycler, state);
        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("NestedLayout", "onLayoutChild error", e);

        }
    }

    @Override
    public final void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {

    }


    /**
     * Returning false in both overloads stops RecyclerView from scrolling to bring a focused or
     * requested child into view.
     */
    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView recyclerView, View child, Rect rect, boolean immediate,
                      boolean focusedChildVisible) {

        return false;
    }

    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect r, boolean immediate) {
        return false;
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        // Disables predictive item animations for this list.
        return false;
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = 0;
        // If the scroll throws, consumed stays 0 and the failure is reported, so the code below
        // treats the case as reaching an edge.
        try {
            consumed = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            RecommendTracker.reportScrollException();
        }
        // Zero consumption means the list cannot move further. dy 30 sets the bottom flag and
        // clears the top flag, and dy -30 does the reverse. Listeners are notified even when dy is
        // 0.
        if (consumed == 0) {
            if (dy > 0) {
                recyclerView.isReachBottomEdge = true;
                recyclerView.isReachTopEdge = false;
            } else if (dy < 0) {
                recyclerView.isReachBottomEdge = false;
                recyclerView.isReachTopEdge = true;
            }
            NestedRVOnScrollListener.notifyEdgeChanged(recyclerView);

        } else if (dy != 0) {
            recyclerView.isReachBottomEdge = false;
            recyclerView.isReachTopEdge = false;
        }

        return consumed;
    }

    /**
     * Predicts the edge flags from a target position before a jump: position 0 marks the top, the
     * adapter's last index marks the bottom, and any other position clears both. The parent
     * recycler is then notified. Nothing happens unless a scroll listener is attached.
     */
    private void updateEdgeFlags(int position) {
        if (recyclerView != null && recyclerView.scrollListener != null) {
            if (position == 0) {
                recyclerView.isReachTopEdge = true;
                recyclerView.isReachBottomEdge = false;
            } else if (position == (recyclerView.getAdapter().getItemCount() - 1)) {
                recyclerView.isReachBottomEdge = true;
                recyclerView.isReachTopEdge = false;
            } else {
                recyclerView.isReachBottomEdge = false;
                recyclerView.isReachTopEdge = false;
            }
            NestedRVOnScrollListener.notifyEdgeChanged(recyclerView.getParentRecyclerView());
        }
    }

    @Override
    public final void scrollToPositionWithOffset(int position, int offset) {
        // The flags are set before the jump, so they describe the target position rather than the
        // current one.
        updateEdgeFlags(position);
        super.scrollToPositionWithOffset(position, offset);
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

}
