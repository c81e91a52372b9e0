/*
 * Spaces the cards of a staggered grid: items in odd span indices get a left gap and every item
 * gets a bottom gap, both scaled from design-width units.
 */
package com.alvavia.android.wishlist.boarddetail;

import android.graphics.Rect;
import android.taobao.windvane.util.WvUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class StaggeredGridItemDecoration extends RecyclerView.ItemDecoration {

  @Override
  public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    parent.findContainingViewHolder(view);

    int totalSpace = WvUtils.scaleByDesignWidth(view.getContext(), 4);
    int paddingBottom = WvUtils.scaleByDesignWidth(view.getContext(), 18);
    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

    int index = layoutParams.getSpanIndex();

    // Span 0 gets no left offset and span 1 gets the scaled 4-unit gap, so the gap sits between
    // those columns; every item gets the scaled 18-unit bottom gap.
    if (index % 2 == 1) {
      outRect.left = totalSpace;
    } else {
      outRect.left = 0;
    }
    outRect.bottom = paddingBottom;
  }
}
