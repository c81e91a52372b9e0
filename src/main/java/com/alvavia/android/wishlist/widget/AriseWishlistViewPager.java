/*
 * A ViewPager that ignores user swipes. It never intercepts touches from its children and swallows
 * every touch that reaches it, so pages change only from code. It also holds a Scroller subclass
 * that forces one fixed scroll duration.
 */
package com.alvavia.android.wishlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.zalnotra.customviews.FixedViewPager;

/**
 * 禁止手动拖动的ViewPager，不拦截也不处理touchEvent
 */
public class AriseWishlistViewPager extends FixedViewPager {

  public AriseWishlistViewPager(Context context) {
    super(context);
  }

  public AriseWishlistViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Consuming the event without passing it on keeps the pager's drag handling from ever seeing
    // it.
    return true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return false;
  }

  /**
   * duration starts at 0 until setmDuration is called, so scrolls finish immediately by default.
   */
  class AriseWishlistScroller extends Scroller {
    private int duration;

    protected AriseWishlistScroller() {
      super(null);
    }

    public int getmDuration() {
      return duration;
    }

    public void setmDuration(int duration) {
      this.duration = duration;
    }

    // 忽略传入的时长，统一使用设置的duration
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
      super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy)
    {
      // The four-argument form also uses the stored duration instead of Scroller's built-in
      // default.
      super.startScroll(startX, startY, dx, dy, duration);
    }
  }
}
