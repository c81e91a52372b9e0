/*
 * Marker event that makes the presenter reset the list pages that are not on screen.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

/**
 * 排除 未显示在前台的Fragment
 */
public final class ResetViewPagerStateEvent {

    public ResetViewPagerStateEvent(){
    }
}
