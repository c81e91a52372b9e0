/*
 * Spaces a grid evenly: each cell's left and right offsets add up to the same total, and every
 * item outside the last row gets spacing below it. The span count comes from a GridLayoutManager
 * or StaggeredGridLayoutManager, and the column is the adapter position modulo that count.
 */
package com.taobao.android.pissarro.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = -1;
        RecyclerView.LayoutManager mgr = parent.getLayoutManager();
        if (mgr instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) mgr).getSpanCount();
        } else if (mgr instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) mgr).getSpanCount();
        }
        boolean isBottom;
        {
            int totalCount = parent.getAdapter().getItemCount();
            // Start of a partial last row, e.g. 10 items in 3 columns give 9, so only item 9 gets
            // no bottom gap; with 9 items the value is 9 and no item qualifies.
            int maxDivisibleIndex = totalCount - totalCount % spanCount;
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                isBottom = position >= maxDivisibleIndex;
            } else if (manager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) manager).getOrientation();
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    isBottom = position >= maxDivisibleIndex;
                } else {
                    // Horizontal staggered grids treat the last item of each span group as the
                    // bottom one.
                    isBottom = (position + 1) % spanCount == 0;
                }
            } else {
                isBottom = false;
            }
        }
        // spanSum is the total horizontal offset each cell takes, and startOffset grows by spacing
        // minus spanSum per column. E.g. spacing 12 with 3 columns: spanSum 8, left offsets 0, 4,
        // 8 and right offsets 8, 4, 0, so gaps between cells are 12 and the outer edges get 0.
        int spanSum = (spanCount - 1) * spacing / spanCount;
        int startOffset = position % spanCount * (spacing - spanSum);
        outRect.set(startOffset, 0, spanSum - startOffset, isBottom ? 0 : spacing);
    }
}
