/*
 * Marker event that makes the presenter clear the pager adapter's tabs.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

/**
 * 控制 PagerAdapter clean
 */
public final class RcmdPagerRefreshEvent {

    public RcmdPagerRefreshEvent() {
    }
}
