/*
 * Builds the search pager's tabs once, from the initial datasource rather than a scope datasource.
 * init attaches the widget and subscribes, and each SearchResultEvent is then screened. Only the
 * first new search with a usable result sets the pager up, posts ViewPagerReady with the pager's
 * view, and then selects the default tab.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager;

import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.event.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

import java.util.List;

/**
 * Sets the pager up with the tabs of the first successful new search. Later searches do not
 * rebuild it: the tab fragments' child pages follow their own datasources, and the tab strip
 * updates the adapter's tabs itself.
 */
public final class BaseSrpViewPagerPresenter extends BaseWidgetPresenter<BaseSrpViewPagerView, BaseSrpViewPagerWidget> {

    @Override
    public void init() {
        // The pager is in place before any result can arrive.
        getWidget().attachToContainer();
        getWidget().getModel().getInitDatasource().subscribe(this);
    }

    /**
     * A null or failed result leaves the pager empty; a result without tabs gets the default tabs.
     */
    public void onEventMainThread(SearchResultEvent event) {
        // An existing pager adapter means setup has already run, so later new searches end here; a
        // second query with other tabs keeps the first tabs.
        if (!event.isNewSearch() || getIView().getPagerAdapter() != null) {
            return;
        }
        BaseSearchResult totalSearchResult = getWidget().getModel().getInitDatasource().getTotalSearchResult();
        if (totalSearchResult == null || totalSearchResult.isFailed()) {
            return;
        }
        List<TabBean> tabs = totalSearchResult.getTabs();
        // An empty tab list is treated the same as null.
        if (tabs == null || tabs.size() == 0) {
            tabs = TabBean.createDefaultTabs();
        }
        getIView().setupViewPager(tabs, getWidget().getCreatorParam());
        // The tab strip binds to the pager once it has its adapter.
        getWidget().postEvent(ViewPagerEvent.ViewPagerReady.create(getIView().getView()));
        SearchPagerAdapter adapter = getIView().getPagerAdapter();
        // A negative default index skips the selection.
        if (adapter.getDefaultTabIndex() >= 0) {
            getIView().selectTab(adapter.getDefaultTabIndex());
        }
    }
}
