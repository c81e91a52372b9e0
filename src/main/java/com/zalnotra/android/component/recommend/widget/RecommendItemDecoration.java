/*
 * Item decoration that sets horizontal gaps from each item's span position. Sizes come from
 * WvUtils.scaleByDesignWidth applied to design values of 18 and 4.5. Header holders get no
 * offsets, and the load-more footer gets only an 18 bottom gap. Grid items are handled by span
 * size and span index; staggered items by span index alone.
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
import com.zalnotra.android.component.recommend.container.NestedRVAdapter;

/**
 * 根据条目所在的 span 设置左右间距
 */
public final class RecommendItemDecoration extends RecyclerView.ItemDecoration {
  @Override
  public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    // super sets outRect to zero, so any side not assigned below stays 0.
    RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
    if (viewHolder instanceof NestedRVAdapter.SimpleHeaderViewHolder) {
      // header 不设置间距
    } else if (viewHolder instanceof AriseLoadMoreAdapter.LoadMoreViewHolder) {
      // loadmore 处理距离下边距离
      outRect.bottom = WvUtils.scaleByDesignWidth(view.getContext(), 18);
    } else {
      // Views whose layout params belong to neither manager get no horizontal offsets.
      if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
        int left = WvUtils.scaleByDesignWidth(view.getContext(), 18);
        int right = WvUtils.scaleByDesignWidth(view.getContext(), 4.5f);
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // A full-width item gets left 18 here and right 18 after the chain.
        if (lp.getSpanSize() == 2) { // spanSize=2
          outRect.left = left;
        } else if (lp.getSpanIndex() == 0) {
          // First column: 18 on the outer side and 4.5 toward its neighbour, so the two columns
          // are 4.5 + 4.5 = 9 design units apart.
          outRect.left = left;
          outRect.right = right;
          return;
        } else if (lp.getSpanIndex() == 1) {
          // Second column: 4.5 on the inner side, then falls through to right = 18 below.
          outRect.left = right;
        } else {
          // Any other span index gets no horizontal offset.
          return;
        }
        outRect.right = left;
      } else if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
        int left = WvUtils.scaleByDesignWidth(view.getContext(), 18);
        int middle = WvUtils.scaleByDesignWidth(view.getContext(), 4.5f);
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Span index 2 gets the same 18/18 gaps as a full-width grid item; indices 0 and 1 match
        // the grid columns.
        if (lp.getSpanIndex() == 2) {
          outRect.left = left;
        } else if (lp.getSpanIndex() == 0) {
          outRect.left = left;
          outRect.right = middle;
          return;
        } else if (lp.getSpanIndex() == 1) {
          outRect.left = middle;
        } else {
          return;
        }
        outRect.right = left;
      }
    }
  }
}
