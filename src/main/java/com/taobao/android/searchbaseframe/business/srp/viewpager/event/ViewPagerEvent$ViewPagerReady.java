package com.taobao.android.searchbaseframe.business.srp.viewpager.event;

import androidx.viewpager.widget.ViewPager;

/**
 * Event that carries the ViewPager once it is ready.
 */
public class ViewPagerEvent$ViewPagerReady {
  public ViewPager viewPager;

  private ViewPagerEvent$ViewPagerReady(ViewPager viewPager) {
    this.viewPager = viewPager;
  }

  public static ViewPagerEvent$ViewPagerReady create(ViewPager viewPager) {
    return new ViewPagerEvent$ViewPagerReady(viewPager);
  }
}
