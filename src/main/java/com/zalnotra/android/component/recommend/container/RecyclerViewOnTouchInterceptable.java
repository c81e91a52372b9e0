/*
 * Tracks a vertical scroll position as a single number. For staggered grids, getScrollTop
 * estimates it from the top visible item and heights remembered per position. For other layouts it
 * returns scrollOffset, which onScrolled accumulates from dy, scrollTo sets directly, and
 * scrollToPosition marks to be re-read from computeVerticalScrollOffset once the jump is laid out.
 * Touch handling passes straight through to RecyclerView.
 */
package com.zalnotra.android.component.recommend.container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewOnTouchInterceptable extends RecyclerView {

    /**
     * Running offset for layouts that are not staggered, kept between 0 and the scroll range.
     */
    private int scrollOffset = 0;
    private boolean positionJumped = false;
    /**
     * Last seen height of the first attached child, keyed by the top position it was recorded
     * under.
     */
    private final SparseIntArray spanHeights = new SparseIntArray();

    /**
     * The top position is the smallest first-visible position over all spans. The result is that
     * child's hidden part plus every recorded height for earlier positions, with unrecorded ones
     * counting 0: top 2, child top -30 and heights 200 and 150 give 380.
     */
    public int getScrollTop() {
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager)getLayoutManager()).getSpanCount();
            int[] firstPositionOfSpans = new int[spanCount];
            ((StaggeredGridLayoutManager)getLayoutManager()).findFirstVisibleItemPositions(firstPositionOfSpans);
            int topRowPosition = firstPositionOfSpans[0];
            for (int pos : firstPositionOfSpans) {
                if (pos < topRowPosition) {
                    topRowPosition = pos;
                }
            }
            View child = getLayoutManager().getChildAt(0);
            if (child != null) {
                // 记录当前顶部位置的高度，并累加之前已记录的高度估算滚动距离
                int offset = -child.getTop();
                spanHeights.put(topRowPosition, child.getHeight());
                for (int i = 0 ; i < topRowPosition; i++) {
                    offset += spanHeights.get(i);
                }
                return offset;
            } else {
                return 0;
            }
        } else {
            return scrollOffset;
        }
    }

    @Override
    final public void onScrolled(int dx, int dy) {
        // After a jump to an adapter position, the layout that ends it reports no dy, so the
        // offset is read from the layout manager then.
        scrollOffset = positionJumped ? computeVerticalScrollOffset() : scrollOffset + dy;
        positionJumped = false;
        // Clamped so that overshoot or a shrunk range never leaves a negative offset or one past
        // the range.
        scrollOffset = Math.max(0, Math.min(scrollOffset, computeVerticalScrollRange()));
        super.onScrolled(dx, dy);
    }


    @Override
    final public void scrollTo(int x, int y) {
        scrollOffset = Math.max(0, Math.min(y, computeVerticalScrollRange()));
        super.scrollTo(x, scrollOffset);
    }

    @Override
    final public void scrollToPosition(int position) {
        // The position is an adapter position, not pixels; onScrolled takes the new offset once
        // the jump is laid out.
        positionJumped = true;
        super.scrollToPosition(position);
    }

    final public void resetScrollOffset() {
        // Leaves spanHeights and the jump flag as they are.
        scrollOffset = 0;
    }

    public RecyclerViewOnTouchInterceptable() {
        super(null);
    }

    public RecyclerViewOnTouchInterceptable(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewOnTouchInterceptable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
    }

    @Override
    final public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }
}
