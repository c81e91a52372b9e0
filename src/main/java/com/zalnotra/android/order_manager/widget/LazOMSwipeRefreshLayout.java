/*
 * Swipe-refresh layout that decides whether its RecyclerView target is at the top before allowing
 * pull-to-refresh. It checks linear and staggered grid layout managers itself and otherwise defers
 * to the parent logic.
 */
package com.zalnotra.android.order_manager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;

public class LazOMSwipeRefreshLayout extends LazSwipeRefreshLayout {
    public LazOMSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean canChildScrollUp() {
        View child = this.target;
        // Non-RecyclerView targets, and managers of other types, go straight to the parent check.
        if (child != null && child instanceof RecyclerView) {
            RecyclerView.LayoutManager manager = ((RecyclerView)child).getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                // Returns a position, or -1 when no item is fully visible. Any value up to 1 is
                // treated as the top. For example, position 1 with item 0 partly hidden still
                // allows refresh.
                int visibleCount = ((LinearLayoutManager)manager).findFirstCompletelyVisibleItemPosition();
                if(visibleCount <= 1) return false;
            } else if (manager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager gridManager = (StaggeredGridLayoutManager) manager;
                int[] need = gridManager.findFirstVisibleItemPositions(null);
                // Counts as the top only when the first attached child sits at y 0 and the first
                // span's first visible position is 0. A partly scrolled first row falls through to
                // the parent check.
                if (gridManager.getChildAt(0) != null && gridManager.getChildAt(0).getY() == 0.0F && need[0] == 0) {
                    return false;
                }
            }


        }
        return super.canChildScrollUp();
    }
}
