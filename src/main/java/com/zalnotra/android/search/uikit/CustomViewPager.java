package com.zalnotra.android.search.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The view pager of the search pages (filter panel, search active page), used from layouts and
 * code; its pages are switched with {@link #setCurrentItem(int)}.
 */
public class CustomViewPager extends ViewPager {

  /** Whether a swipe may change the page (pages still change through setCurrentItem). */
  private boolean canTouch = true;

  public CustomViewPager(Context context) {
    super(context);
  }

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCanTouch(boolean canTouch) {
    this.canTouch = canTouch;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // With swiping off, the pager never intercepts a touch, so the children get the whole touch
    // stream and no drag starts.
    return canTouch && super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // With swiping off, the pager reports every touch as unhandled.
    return canTouch && super.onTouchEvent(ev);
  }
}
