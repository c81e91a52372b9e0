// Stand-in for com.taobao.android.searchbaseframe.business.srp.tab.TabView2 of the search base frame: the view side
// of the result page's tab strip.
package com.taobao.android.searchbaseframe.business.srp.tab;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.IView;

public interface TabView2 extends IView<TabLayout, TabPresenter> {
    void hide();

    void show();

    /** Gives every tab its custom view (call after setupWithViewPager). */
    void refreshTabViews();

    void setupWithViewPager(ViewPager viewPager, boolean scrollable);
}
