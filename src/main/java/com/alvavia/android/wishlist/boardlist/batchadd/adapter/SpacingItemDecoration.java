/*
 * Puts a gap above every grid cell, scaled from a design width. Only outRect.top is set here;
 * left, right and bottom keep whatever the superclass call leaves.
 */
package com.alvavia.android.wishlist.boardlist.batchadd.adapter;

import android.graphics.Rect;
import android.taobao.windvane.util.WvUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  public SpacingItemDecoration() {
  }

  @Override
  public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    WvUtils.scaleByDesignWidth(view.getContext(), 9.0F);
    // 18 design units are converted for this view's context, and the result becomes the top offset
    // of every cell, including those in the first row.
    int line = WvUtils.scaleByDesignWidth(view.getContext(), 18.0F);
    outRect.top = line;
  }
}
