// Stand-in for com.taobao.android.searchbaseframe.business.srp.tab.TabPresenterImpl of the search base frame: binds
// the strip to the pager once the pager is ready and maps tabs to the tab beans (set by subclasses from their pager
// adapter) by position. In src/main/java: it takes the result page's pager event.
package com.taobao.android.searchbaseframe.business.srp.tab;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.business.srp.viewpager.event.ViewPagerEvent;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

import java.util.List;

/**
 * Presenter of the tab strip; tabs stays null until a subclass fills it, and every reader here
 * handles null.
 */
public class TabPresenterImpl extends BaseWidgetPresenter<TabView2, BaseSrpTabWidget> implements TabPresenter {
    protected List<TabBean> tabs;

    @Override
    public void init() {
        getWidget().attachToContainer();
        // Hidden until a pager with more than one page binds; bindViewPager is what shows it.
        getIView().hide();
        getWidget().subscribeEvent(this);
        // the tabs of each new result (subclasses take them on SearchResultEvent)
        getWidget().getModel().getInitDatasource().subscribe(this);
    }

    @Override
    public void destroy() {
        getWidget().unsubscribeEvent(this);
    }

    /** The result page's pager has its adapter: the strip binds to it. */
    public void onEventMainThread(ViewPagerEvent.ViewPagerReady event) {
        bindViewPager(event.viewPager);
    }

    /** Scrollable tabs when there are more than five. */
    protected boolean shouldUseScrollableTabs(List<TabBean> list) {
        return list.size() > 5;
    }

    /** Shows the strip for the pager when it has more than one page. */
    @Override
    public void bindViewPager(ViewPager viewPager) {
        TabView2 view = getIView();
        // A pager without an adapter counts as zero pages, so the strip stays hidden.
        int pages = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        if (pages <= 1) {
            view.hide();
            return;
        }
        // With tabs still null the strip is fixed; for example 6 tabs give scrollable tabs, 5 give
        // fixed ones.
        view.setupWithViewPager(viewPager, tabs != null && shouldUseScrollableTabs(tabs));
        view.show();
        view.refreshTabViews();
    }

    @Override
    public TabBean getTabBean(TabLayout.Tab tab) {
        if (tab == null || tabs == null) {
            return null;
        }
        int position = tab.getPosition();
        // An out-of-range position, such as 3 with three tabs, gives null instead of throwing.
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }
}
