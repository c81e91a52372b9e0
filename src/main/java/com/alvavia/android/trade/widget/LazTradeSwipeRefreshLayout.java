/*
 * A swipe-refresh layout that lets the refresh gesture begin while a RecyclerView target is
 * scrolled near its top, and that stores a load-more switch for callers to read. canChildScrollUp
 * answers false in those top cases and otherwise defers to the parent.
 */
package com.alvavia.android.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;

public class LazTradeSwipeRefreshLayout extends LazSwipeRefreshLayout {
    // whether a pull at the bottom may load more; pages that page by their own scroll listener
    // turn it off
    private boolean loadMoreEnabled = true;

    public LazTradeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void enableLoadMore(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public final boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    @Override
    public final boolean canChildScrollUp() {
        if (this.target != null && (this.target instanceof RecyclerView)) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) this.target).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // This is also true when no item is completely visible, because the call then
                // returns RecyclerView.NO_POSITION (-1); positions 0 and 1 count as the top.
                if (((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() <= 1) {
                    return false;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] firstVisiblePositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                // For a staggered grid, the list counts as at the top only when the first attached
                // child sits at Y 0 and span 0's first visible item is position 0.
                if (staggeredGridLayoutManager.getChildAt(0) != null && staggeredGridLayoutManager.getChildAt(0).getY() == 0.0f) {
                    if (firstVisiblePositions[0] == 0) {
                        return false;
                    }
                }
            }
        }
        return super.canChildScrollUp();
    }

}
