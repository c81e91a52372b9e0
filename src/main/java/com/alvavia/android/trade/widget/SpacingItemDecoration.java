/*
 * Adds `spacing` below every item and above the first one only. For example, with spacing 8 the
 * first item gets 8 above and 8 below, so every gap in the list is 8.
 */
package com.alvavia.android.trade.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

  private int spacing;

  public SpacingItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect rect, View view, RecyclerView parent,
                             RecyclerView.State state) {
    rect.bottom = spacing;
    if (parent.getChildAdapterPosition(view) == 0) {
      rect.top = spacing;
    }
  }
}
