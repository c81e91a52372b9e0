/*
 * Flow layout that places children left to right and wraps them into rows. onMeasure computes each
 * child's box and stores it in childBounds keyed by the child. onLayout only applies those stored
 * boxes, so it depends on a measure pass having run first.
 */
package com.zalnotra.relationship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnotra.android.utils.DeviceUtils2;

import java.util.Hashtable;

public class AutoTagLayout extends LinearLayout {
  int currentLeft;
  int currentRight;
  int rowTop;
  int contentHeight;
  Hashtable childBounds = new Hashtable();

  public AutoTagLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
    setOrientation(HORIZONTAL);
  }

  @Override
  protected final void onLayout(boolean change, int left, int top, int right, int bottom) {
    int childCount = getChildCount();

    for (int i = 0; i < childCount; ++i) {
      View child = getChildAt(i);
      LayoutBounds bounds = (LayoutBounds)childBounds.get(child);
      // Children with no stored bounds are left unpositioned.
      if (bounds != null) {
        child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
      }
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int outerWidth = MeasureSpec.getSize(widthMeasureSpec);
    int childCount = getChildCount();
    this.currentLeft = this.currentRight = 0;
    // The first row starts 5px from the top; rows are separated by the previous row's height plus
    // 9dp, children by a 6dp gap.
    this.rowTop = 5;
    this.contentHeight = 0;
    int row_w = 0;
    int row_h = 0;
    for (int i = 0; i < childCount; ++i) {
      View child = getChildAt(i);
      // A zero spec is UNSPECIFIED with size 0, so each child reports its natural size regardless
      // of the container width.
      child.measure(0, 0);  // measure child unconstrained
      int child_w = child.getMeasuredWidth();
      int child_h = child.getMeasuredHeight();
      if (i == 0) {
        row_w += child_w;
      } else {
        row_w += child_w + DeviceUtils2.dpToPx(6.0F);
      }

      LayoutBounds bounds = new LayoutBounds();
      this.currentLeft = row_w - child_w;
      this.currentRight = this.currentLeft + child.getMeasuredWidth();
      // Wraps once the running width reaches the container width. For example, width 300 with
      // 100px children and an 18px gap gives 100, 218, then 336, so the third child moves to a new
      // row at left 0. A first child at least as wide as the container also takes this branch.
      if (row_w >= outerWidth) {
        row_w = child_w;
        this.currentLeft = 0;
        this.currentRight = 0 + child.getMeasuredWidth();
        this.rowTop += row_h + DeviceUtils2.dpToPx(9.0F);
        row_h = child_h;
      } else {
        row_h = Math.max(row_h, child_h);
      }

      // The measured height comes from the last child only: its row top plus its own height.
      this.contentHeight = this.rowTop + child.getMeasuredHeight();
      int rowBottom = this.rowTop + child.getMeasuredHeight();
      bounds.left = this.currentLeft;
      bounds.top = this.rowTop;
      bounds.right = this.currentRight;
      bounds.bottom = rowBottom;
      this.childBounds.put(child, bounds);
    }

    setMeasuredDimension(outerWidth, this.contentHeight);
  }

  private final class LayoutBounds {
    int left;
    int top;
    int right;
    int bottom;

    LayoutBounds() {
    }
  }
}
