/*
 * Declares the callbacks that the home page host uses to drive a tab: data delivery, bottom-bar
 * taps, refresh and scroll-top checks.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import com.zalnotra.android.homepage.arise.AriseHpBean;

public interface HomeTabCallback {
    void onMainPageDataLoad(AriseHpBean data, String from, int position);
    void onBottomBarClick();
    void startRefresh();
    boolean isFragmentScrollTop();
}
