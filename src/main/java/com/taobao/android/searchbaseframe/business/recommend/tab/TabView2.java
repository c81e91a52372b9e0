/*
 * View contract for the tab strip: link it to a view pager with optional scrolling, bind the
 * custom tab views, and show or hide it.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.IView;

public interface TabView2 extends IView<TabLayout,TabPresenter> {
    void bindTabs();

    void hide();

    void setupWithViewPager(ViewPager viewPager, boolean scrollable);

    void show();
}
