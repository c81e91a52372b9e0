/*
 * Pager whose swiping can be turned off with isScroll(false) while it keeps its children
 * touchable.
 */
package com.zalnotra.shop.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalnotra.customviews.FixedViewPager;

public class ShopContentViewPager extends FixedViewPager {

  boolean isScroll = true;

  public ShopContentViewPager(Context context) {
    super(context);
  }

  public ShopContentViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void isScroll(boolean isScroll) {
    this.isScroll = isScroll;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // While swiping is off the pager never intercepts, so children still get their touches.
    if (isScroll) {
      return super.onInterceptTouchEvent(ev);
    } else {
      return false;
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // While swiping is off, touches that reach the pager itself are consumed without changing the
    // page.
    if (isScroll) {
      return super.onTouchEvent(ev);
    } else {
      return true;
    }
  }
}
