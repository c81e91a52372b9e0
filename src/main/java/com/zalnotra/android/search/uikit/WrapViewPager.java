package com.zalnotra.android.search.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager whose height, when not fixed by its parent, wraps the tallest of its laid-out pages
 * (a plain ViewPager takes all the height it is offered).
 */
public class WrapViewPager extends ViewPager {

  public WrapViewPager(Context context) {
    super(context);
  }

  public WrapViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // An exact height from the parent is used as is.
    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
      int height = 0;
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        // Each attached page is measured with unbounded height to get its natural height.
        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        height = Math.max(height, child.getMeasuredHeight());
      }
      int wanted = height + getPaddingTop() + getPaddingBottom();
      if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
        // For example, pages of 300 and 500 with 20 of padding want 520, capped to 400 under
        // AT_MOST 400.
        wanted = Math.min(wanted, MeasureSpec.getSize(heightMeasureSpec));
      }
      // The result is passed on as EXACTLY, so ViewPager takes this height instead of all that is
      // offered.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(wanted, MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
