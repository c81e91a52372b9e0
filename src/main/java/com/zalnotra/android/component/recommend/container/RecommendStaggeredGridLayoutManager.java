/*
 * Two-column vertical staggered grid that marks the edge flags of its NestedRecyclerView from how
 * much of each vertical scroll was consumed. Predictive item animations are turned off. Exceptions
 * from item insertion and child layout are swallowed, so a failed pass does not reach the caller.
 */
package com.zalnotra.android.component.recommend.container;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecommendStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public RecommendStaggeredGridLayoutManager() {
        super(2, StaggeredGridLayoutManager.VERTICAL);
    }

    public RecommendStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consume = 0;
        try {
            consume = super.scrollVerticallyBy(dy, recycler, state);
            // A consume of 0 with dy > 0 sets isReachBottomEdge only, and dy < 0 sets
            // isReachTopEdge only. The opposite flag keeps its earlier value.
            if (consume == 0) {
               if(dy > 0) {
                   nestedRecyclerView.isReachBottomEdge = true;
               } else if(dy < 0) {
                   nestedRecyclerView.isReachTopEdge = true;
               }
            } else if(dy != 0) {
                nestedRecyclerView.isReachBottomEdge = false;
                nestedRecyclerView.isReachTopEdge = false;
            }
        } catch (Throwable t) {

        }

        // Throwables from super or from the flag writes are dropped. consume stays at its last
        // assigned value, so it is 0 if super threw.
        return consume;
    }

    @Override
    public final void onItemsAdded(RecyclerView view, int start, int itemCount) {
        try {
            super.onItemsAdded(view, start, itemCount);
        } catch (Throwable e) { }

    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State s) {
        try {
            // A layout pass that throws is abandoned silently, leaving the children as the partial
            // pass left them.
            super.onLayoutChildren(recycler, s);
        } catch (Throwable e) {}
    }

    private NestedRecyclerView nestedRecyclerView;

    public final void setNestedRecyclerView(NestedRecyclerView recyclerView) {
        // The flag writes in scrollVerticallyBy go through this reference.
        nestedRecyclerView = recyclerView;
    }
}
