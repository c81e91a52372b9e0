/*
 * Presenter for the tab strip. init attaches the widget, hides the strip and subscribes to widget
 * events and the init datasource. A ViewPagerReady event whose pager uses an RcmdPagerAdapter
 * supplies the tab list, which either keeps the strip hidden or gets it linked, shown and bound.
 * getTabBean maps a tab to a bean by its position.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.business.recommend.viewpager.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

import java.util.List;

public final class TabPresenterImpl extends BaseWidgetPresenter<TabView2,TabWidget2> implements TabPresenter {
    @Nullable
    protected List<TabBean> tabBeans;

    @Override
    public final void init() {
        getWidget().attachToContainer();
        getIView().hide();
        getWidget().subscribeEvent(this);
        getWidget().getModel().getInitDatasource().subscribe(this);
    }

    public void onEventMainThread(ViewPagerEvent.ViewPagerReady event) {
        ViewPager viewPager = event.viewPager;
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if(pagerAdapter instanceof RcmdPagerAdapter) {
            List<TabBean> tabBeans = ((RcmdPagerAdapter) pagerAdapter).getTabs();
            // Stored before the size check so that getTabBean reads this list even when the strip
            // stays hidden.
            this.tabBeans = tabBeans;
            final TabView2 iView = getIView();
            // Zero or one tab hides the strip; with six or more, for example, the strip is set to
            // scroll.
            if(tabBeans == null || tabBeans.size() == 0 || tabBeans.size() == 1) {
                iView.hide();
                return;
            }
            iView.setupWithViewPager(viewPager, tabBeans.size() > 5);
            iView.show();
            iView.bindTabs();
        }
    }

    @Override
    public final TabBean getTabBean(TabLayout.Tab tab) {
        if(tab == null){
            return null;
        }
        int position = tab.getPosition();
        // Returns null for a position past the end of the list, or before any ready event has
        // arrived.
        if(tabBeans == null || position >= tabBeans.size()){
            return null;
        }
        return tabBeans.get(position);
    }
}
