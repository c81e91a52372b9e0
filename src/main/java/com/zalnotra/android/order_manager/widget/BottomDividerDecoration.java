/*
 * Draws a divider under each visible RecyclerView child except the last, inset inside the list's
 * padding by fixed left and right amounts. It draws in onDrawOver, so the line sits on top of item
 * content. No item offsets are set, so the divider takes no layout space.
 */
package com.zalnotra.android.order_manager.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Bottom divider decoration.
 */
public final class BottomDividerDecoration extends RecyclerView.ItemDecoration {

  private final int leftInset;
  private final int rightInset;
  @NonNull
  private final Drawable divider;

  private BottomDividerDecoration(@NonNull Drawable divider, int leftInset, int rightInset) {
    this.divider = divider;
    this.leftInset = leftInset;
    this.rightInset = rightInset;
  }

  /**
   * The only way to build an instance. The insets are in pixels, because they are added directly
   * to the padding.
   */
  public static BottomDividerDecoration create(@NonNull Drawable divider, int leftInset, int rightInset) {
    return new BottomDividerDecoration(divider, leftInset, rightInset);
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // For example, width 1080, no padding, and insets 32 and 16 give a horizontal span from 32 to
    // 1064.
    int left = parent.getPaddingLeft() + leftInset;
    int right = parent.getWidth() - parent.getPaddingRight() - rightInset;

    // The loop bound leaves out the last attached child, so no line appears under the bottom
    // visible item. With zero children the bound is -1 and nothing is drawn.
    int childCount = parent.getChildCount() - 1;

    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      // Starts below the child's bottom margin, so the divider sits just past the child's layout
      // area.
      int top = child.getBottom() + params.bottomMargin;
      // A drawable without an intrinsic height reports -1, which puts bottom above top so nothing
      // is visible.
      int bottom = top + divider.getIntrinsicHeight();

      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }
}
