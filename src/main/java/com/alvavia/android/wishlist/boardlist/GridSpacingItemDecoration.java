/*
 * Adds horizontal spacing to board items in the two-column grid, mirrored between the columns, and
 * adds none to the user header.
 */
package com.alvavia.android.wishlist.boardlist;

import android.content.Context;
import android.graphics.Rect;
import android.taobao.windvane.util.WvUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {


  public GridSpacingItemDecoration(Context context) {
    WvUtils.toPixels(context, 43);
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Header holders keep whatever offsets super set, so only board items get spacing.
    if(parent.findContainingViewHolder(view) instanceof MrvBoardListAdapter.UserHeaderViewHolder){
    }else {
      int left = WvUtils.scaleByDesignWidth(view.getContext(), 18);
      int right = WvUtils.scaleByDesignWidth(view.getContext(), 12);
      // Because FirstItemFullSpanLookup gives position 0 the whole row, odd positions fall in the
      // left column and get the 18-based value on their outer left side and 12 inside. Even
      // positions mirror that, so both columns have the wider gap on the outer edge.
      if (parent.getChildLayoutPosition(view) % 2 == 1) {
        outRect.left = left;
        outRect.right = right;
      } else {
        outRect.left = right;
        outRect.right = left;
      }
    }
  }

}
