/*
 * Holds the single event that says the result page's pager can be bound, created through a factory
 * over a private constructor.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.event;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds the nested types that callers name as ViewPagerEvent.X.
 */
public final class ViewPagerEvent {
    private ViewPagerEvent() {
    }

    /**
     * TabPresenterImpl handles this event on the main thread by binding its tab strip to
     * viewPager.
     */
    public static class ViewPagerReady {
      public ViewPager viewPager;

      private ViewPagerReady(ViewPager viewPager) {
        this.viewPager = viewPager;
      }

      public static ViewPagerReady create(ViewPager viewPager) {
        return new ViewPagerReady(viewPager);
      }
    }
}
