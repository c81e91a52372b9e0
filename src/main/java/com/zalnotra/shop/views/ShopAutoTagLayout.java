/*
 * Flow layout for tag views. onMeasure places the children left to right and wraps to a new row
 * once the running width reaches the available width. It stores each child's rectangle in
 * childBounds, and onLayout applies those stored rectangles. A child is positioned only after a
 * measure pass has recorded its bounds.
 */
package com.zalnotra.shop.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnotra.android.utils.DeviceUtils2;

import java.util.Hashtable;

public class ShopAutoTagLayout extends LinearLayout {

  /**
   * Working positions for the row and child being placed; onMeasure resets them at the start of
   * each pass.
   */
  int rowTop;
  int currentLeft;
  int currentRight;
  int lastBottom;

  /**
   * Keyed by child view; a child without an entry is not laid out.
   */
  Hashtable childBounds = new Hashtable();

  public ShopAutoTagLayout(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    setOrientation(HORIZONTAL);
  }

  private final class ChildBounds {

    int left;
    int top;
    int right;
    int bottom;
  }

  @Override
  protected final void onLayout(boolean changed, int l, int t, int r, int b) {
    int tagCount = getChildCount();
    for (int i = 0; i < tagCount; i++) {
      View childView = getChildAt(i);
      ChildBounds cb = (ChildBounds) childBounds.get(childView);
      if (cb != null) {
        childView.layout(cb.left, cb.top, cb.right, cb.bottom);
      }
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int w = MeasureSpec.getSize(widthMeasureSpec);
    int tagCount = getChildCount();
    currentLeft = 0;
    currentRight = 0;
    rowTop = 5;
    lastBottom = 0;
    int actualW = 0;
    // top of the previously placed child; 0 before the first one
    int lastTop = 0;
    // height of the tallest chip in the current row
    int rowH = 0;

    for (int i = 0; i < tagCount; i++) {
      View childView = getChildAt(i);
      // A spec of 0 is UNSPECIFIED with size 0, so each child takes its natural size.
      childView.measure(0, 0);
      int width = childView.getMeasuredWidth();
      int height = childView.getMeasuredHeight();

      if (i == 0) {
        actualW += width;
      }
      else {
        // Every child after the first gets a dpToPx(6) gap before it.
        actualW += width + DeviceUtils2.dpToPx(6.0F);
      }

      ChildBounds cb = new ChildBounds();
      currentLeft = actualW - width;
      currentRight = currentLeft + childView.getMeasuredWidth();
      // Take width 300, dpToPx(6) = 12, dpToPx(9) = 18, and children 100, 120 and 90 wide and 30
      // high. The first two sit at 0..100 and 112..232 with top 5. The third brings the width to
      // 334, so it wraps to left 0 with top 5 + 30 + 18 = 53, and the measured height is 83.
      if (actualW >= w) {
        currentLeft = 0;
        currentRight = 0 + childView.getMeasuredWidth();
        // The next row starts below the tallest chip of the previous row plus 9dp.
        rowTop = lastTop + rowH;
        rowTop += DeviceUtils2.dpToPx(9.0F);
        actualW = width;
        rowH = 0;
      }
      rowH = Math.max(rowH, height);
      lastBottom = rowTop + childView.getMeasuredHeight();
      lastTop = rowTop;
      cb.left = currentLeft;
      cb.top = lastTop;
      cb.right = currentRight;
      cb.bottom = lastBottom;
      childBounds.put(childView, cb);
    }
    // The height is the bottom of the last placed child, and the width is always the spec size.
    setMeasuredDimension(w, lastBottom);
  }
}
