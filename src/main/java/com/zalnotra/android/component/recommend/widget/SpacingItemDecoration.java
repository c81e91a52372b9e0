/*
 * Sets the gutters for a two-column recommendation grid and a bottom margin under the load-more
 * footer. Every size is scaled from design units by WvUtils.scaleByDesignWidth. Full-width items
 * get 18 on both sides, and left-column items get 18 outside and 4.5 toward the middle, with the
 * right column mirrored. The two columns therefore share a 9-unit gap, with 4.5 coming from each
 * side.
 */
package com.zalnotra.android.component.recommend.widget;

import android.graphics.Rect;
import android.taobao.windvane.util.WvUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.component.recommend.adapter.AriseLoadMoreAdapter;

final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The footer gets only a bottom offset; its left and right stay at the zeros set by the
        // base ItemDecoration.
        if (parent.findContainingViewHolder(view) instanceof AriseLoadMoreAdapter.LoadMoreViewHolder) {
            outRect.bottom = WvUtils.scaleByDesignWidth(view.getContext(), 18);
        } else {
            int dp18 = WvUtils.scaleByDesignWidth(view.getContext(), 18);
            int dp4_5 = WvUtils.scaleByDesignWidth(view.getContext(), 4.5f);
            if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // In this two-column grid a span size of 2 means the item fills the whole width.
                if (layoutParams.getSpanSize() == 2) {
                    outRect.left = dp18;
                    outRect.right = dp18;
                } else {
                    if (layoutParams.getSpanIndex() == 0) {
                        outRect.left = dp18;
                        outRect.right = dp4_5;
                    } else if (layoutParams.getSpanIndex() == 1) {
                        outRect.left = dp4_5;
                        outRect.right = dp18;
                    }
                }
            } else if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                if (layoutParams.getSpanIndex() == 2) {
                    outRect.left = dp18;
                    outRect.right = dp18;
                } else {
                    // Any other span index leaves left and right at zero.
                    if (layoutParams.getSpanIndex() == 0) {
                        outRect.left = dp18;
                        outRect.right = dp4_5;
                    } else if (layoutParams.getSpanIndex() == 1) {
                        outRect.left = dp4_5;
                        outRect.right = dp18;
                    }
                }
            }
        }
    }
}
