package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * Posted after the pager has been given a fresh adapter, so listeners can attach to it.
 */
public class ViewPagerEvent$ViewPagerReady {
    public ViewPager viewPager;

    private ViewPagerEvent$ViewPagerReady(ViewPager viewPager){
        this.viewPager = viewPager;
    }

    public static ViewPagerEvent$ViewPagerReady of(ViewPager viewPager){
        return new ViewPagerEvent$ViewPagerReady(viewPager);
    }
}
