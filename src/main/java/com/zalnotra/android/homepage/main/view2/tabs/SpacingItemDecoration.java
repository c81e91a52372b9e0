/*
 * Sets the horizontal gaps between items in two-column grid and staggered lists, and adds bottom
 * space below the load-more footer. Every width is scaled by ScreenUtils2.adaptWidthPx. Offsets
 * start from the base class, which clears outRect, so any case not handled here keeps zero
 * offsets.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.component.recommend.adapter.AriseLoadMoreAdapter;

final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The load-more footer gets only 18 units of bottom space, with no side offsets.
        boolean isLoadMore = parent.findContainingViewHolder(view) instanceof AriseLoadMoreAdapter.LoadMoreViewHolder;
        if (isLoadMore){
            outRect.bottom = ScreenUtils2.adaptWidthPx(view.getContext(),18);
        } else {
            if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                int sides = ScreenUtils2.adaptWidthPx(view.getContext(), 18);
                int center = ScreenUtils2.adaptWidthPx(view.getContext(), 4.5f);
                // This variable holds the item's span size, not its position. A value of 2 means
                // the item fills the row and gets 18 units on both sides.
                int position = ((GridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanSize();

                if (position == 2) {
                    outRect.left = sides;
                    outRect.right = sides;
                } else {
                    // Column 0 gets 18 on its left and 4.5 on its right, and column 1 gets the
                    // mirror of that. The two half-gaps add up to 9 between the columns, against
                    // 18 at each screen edge.
                    if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                        outRect.left = sides;
                        outRect.right = center;
                    } else if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 1) {
                        outRect.left = center;
                        outRect.right = sides;
                    }
                }
            } else if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                int left = ScreenUtils2.adaptWidthPx(view.getContext(), 18);
                int center = ScreenUtils2.adaptWidthPx(view.getContext(), 4.5f);
                int sides = ScreenUtils2.adaptWidthPx(view.getContext(), 18);
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

                // Full-span items in the staggered layout get no side offsets at all.
                if (lp.isFullSpan()) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    if (lp.getSpanIndex() == 2) {
                        outRect.left = sides;
                        outRect.right = sides;
                    } else {
                        // Uses the same 18 / 4.5 split as the grid branch for column 0 and column
                        // 1. Any other span index leaves the zero offsets set by the base class.
                        if (lp.getSpanIndex() == 0) {
                            outRect.left = left;
                            outRect.right = center;
                        } else if (lp.getSpanIndex() == 1) {
                            outRect.left = center;
                            outRect.right = sides;
                        }
                    }
                }
            }
        }

    }
}
