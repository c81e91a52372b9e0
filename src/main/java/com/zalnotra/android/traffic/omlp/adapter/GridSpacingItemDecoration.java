/*
 * Gives grid items top and left offsets chosen from their adapter view type and their span column.
 * Right and bottom are never set. Any failure while reading the position, view type or layout
 * params is reported under the trafficx tag, and the rect stays as it was, because it is written
 * only at the end.
 */
package com.zalnotra.android.traffic.omlp.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.compat.utils.MrvLogger;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    int edgeSpacing;
    int innerSpacing;
    boolean includeEdge;
    int topSpacing;

    public GridSpacingItemDecoration(int edgeSpacing, int innerSpacing, int topSpacing, boolean includeEdge) {
        this.edgeSpacing = edgeSpacing;
        this.innerSpacing = innerSpacing;
        this.topSpacing = topSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        try {
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            int itemViewType = recyclerView.getAdapter().getItemViewType(childAdapterPosition);
            int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            int left = 0;
            int top = 0;
            // Negative types, type 1000 when includeEdge is on, and types above 1000 all get
            // topSpacing and edgeSpacing; every other type gets 0 and 0. With edge 12 and top 8,
            // type 1001 gives top 8, left 12, and type 5 gives 0, 0.
            if (itemViewType < 0) {
                top = this.topSpacing;
                left = this.edgeSpacing;
            }
            if (this.includeEdge && itemViewType == 1000) {
                top = this.topSpacing;
                left = this.edgeSpacing;
            }
            if (itemViewType > 1000) {
                top = this.topSpacing;
                left = this.edgeSpacing;
            }
            // Items in the second column use the inner spacing on their left side
            if (spanIndex == 1) {
                // This overrides any earlier left value, even for types that got 0. For example,
                // type 5 in column 1 ends with top 0 and left innerSpacing.
                left = this.innerSpacing;
            }
            rect.top = top;
            rect.left = left;
        } catch (Exception e) {
            MrvLogger.reportException("trafficx", "GridSpacingItemDecoration.getItemOffsets", e);
        }
    }
}
