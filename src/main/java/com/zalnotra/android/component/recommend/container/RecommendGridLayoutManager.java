/*
 * Two-span grid layout manager that records, on its NestedRecyclerView, whether a vertical scroll
 * hit the top or bottom edge. A scroll that consumes nothing sets the flag for its direction, and
 * any movement clears both.
 */
package com.zalnotra.android.component.recommend.container;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecommendGridLayoutManager extends GridLayoutManager {
    public RecommendGridLayoutManager() {
        // Passes a null Context with 2 spans.
        super(null, 2);
    }

    public RecommendGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
            // Hitting one edge sets only that flag; the other flag is left as it was. No swipe
            // refresh state is pushed here.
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

        // Any throwable, including one from the flag writes, is caught. consume keeps the value
        // super returned, or 0 if super threw.
        return consume;
    }

    private NestedRecyclerView nestedRecyclerView;

    public final void setNestedRecyclerView(NestedRecyclerView recyclerView) {
        nestedRecyclerView = recyclerView;
    }
}
