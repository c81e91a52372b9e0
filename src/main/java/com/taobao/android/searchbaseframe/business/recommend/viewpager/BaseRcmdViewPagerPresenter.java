/*
 * Keeps a recommendation ViewPager in step with search results. On a new SearchResultEvent it
 * builds the pager from the result's tabs and selects the default tab; on a new ModEvent it
 * rebuilds only when the tab labels changed. The last applied tab list is kept in tabs so the two
 * handlers can compare against it. init must run first, because it creates the view and subscribes
 * this presenter to the data source and widget events that drive every handler. Two more events
 * reset scroll state in the list pages that are not on screen, or clear the adapter's tabs.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.ui.RcmdRecyclerView;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.RcmdBaseFragment;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.ModEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.widget.ChildPageWidget;

import java.util.List;

public final class BaseRcmdViewPagerPresenter extends BaseWidgetPresenter<IBaseRcmdViewPagerView, BaseRcmdViewPagerWidget> implements IBaseRcmdViewPagerPresenter {

    final public static Creator<Void, BaseRcmdViewPagerPresenter> creator = (Creator<Void, BaseRcmdViewPagerPresenter>) param -> new BaseRcmdViewPagerPresenter();

    /**
     * Tab list last handed to the view. It is null until the first successful result, and the
     * ModEvent handler compares new tabs against it.
     */
    protected List<TabBean> tabs;

    /**
     * Resets the list view of each held, added fragment except the one on the current page, so
     * only pages that are not on screen lose their state. Any exception is logged rather than
     * thrown.
     */
    public void onEventMainThread(ResetViewPagerStateEvent event) {
        try {
            RcmdPagerAdapter adapter = this.getIView().getPagerAdapter();
            if (adapter == null) {
                return;
            }
            if (adapter.getCount() < 1) {
                return;
            }
            // Taken from the adapter's current fragment so the loop below can skip the visible
            // page by reference identity.
            BaseRcmdTabListWidget currentListCoreWidget = adapter.getCurrentFragment().getChildPageWidget();
            List<Fragment> partFragments = getWidget().getFragmentHolder().getHoldedFragments();
            for (Fragment fragment : partFragments) {
                if (fragment instanceof RcmdBaseFragment && fragment.isAdded()) {
                    ChildPageWidget existFragmentListCoreWidget = ((RcmdBaseFragment) fragment).getChildPageWidget();
                    // Skips fragments that have no child widget, and skips the widget of the page
                    // currently shown.
                    if (existFragmentListCoreWidget == null || currentListCoreWidget == existFragmentListCoreWidget) {
                        continue;
                    }
                    View existFragmentListCoreWidgetView = existFragmentListCoreWidget.getView();
                    // Only an RcmdRecyclerView has its state reset; other view types are left as
                    // they are.
                    if (existFragmentListCoreWidgetView instanceof RcmdRecyclerView) {
                        ((RcmdRecyclerView) existFragmentListCoreWidgetView).resetState();
                    }
                }
            }
        } catch(Exception e){
            this.getCore().log().e("BaseRcmdViewPagerPresenter", "ResetViewPagerState exception ->" + e.getMessage());
        }
    }

    public void onEventMainThread(SearchResultEvent event) {
        // Events that are not new are ignored, so only a fresh result rebuilds the pager.
        if (!event.isNew()) {
            return;
        }
        // 拿到 ViewPager 的数据, 生成       TabBean 数据
        BaseSearchResult totalSearchResult = getWidget().getModel().getInitDatasource().getTotalSearchResult();
        if (totalSearchResult == null) {
            return;
        }
        if (totalSearchResult.isFailed()) {
            return;
        }
        List<TabBean> result = totalSearchResult.getTabs();
        // A missing or empty tab list falls back to the default tabs.
        if (result == null || result.size() == 0) {
            result = TabBean.createDefaultTabs();
        }
        // Stored before setup so that a later ModEvent compares against this list.
        this.tabs = result;
        // View 层负责 viewPager 数据变化
        getIView().setupViewPager(result, getWidget().getCreatorParam());
        //相互传递信息
        getWidget().postEvent(ViewPagerEvent.ViewPagerReady.of((ViewPager) getIView().getView()));
        // 选中默认 Tab
        RcmdPagerAdapter adapter = this.getIView().getPagerAdapter();
        if (adapter == null) {
            getCore().log().e("BaseRcmdViewPagerPresenter", "can not find adapter");
        } else {
            // Relies on setupViewPager having just created the adapter; the null branch only logs.
            getIView().selectTab(adapter.getDefaultTabIndex());
        }
    }

    public void onEventMainThread(ModEvent event) {
        if (!event.isNew()) {
            return;
        }
        // 拿到 ViewPager 的数据, 生成       TabBean 数据
        BaseSearchResult totalSearchResult = getWidget().getModel().getInitDatasource().getTotalSearchResult();
        if (totalSearchResult == null) {
            return;
        }
        if (totalSearchResult.isFailed()) {
            return;
        }
        List<TabBean> result = totalSearchResult.getTabs();
        if (result == null || result.size() == 0) {
            result = TabBean.createDefaultTabs();
        }
        // A rebuild is forced when no earlier tabs exist (null or empty); otherwise the lists are
        // compared. Example: old labels A,B and new labels A,C have the same size but differ at
        // index 1, so refresh becomes true. A,B against A,B leaves refresh false, and the pager is
        // untouched.
        boolean refresh = this.tabs != null && this.tabs.size() >= 1;
        if (refresh) {
            boolean equals = this.tabs.size() == result.size();
            if (equals) {
                for (int i = 0; i < this.tabs.size(); i++) {
                    // Only showText is compared, and TextUtils.equals counts two null labels as
                    // equal, so a change in any other TabBean field does not trigger a rebuild.
                    if (!TextUtils.equals(this.tabs.get(i).showText, result.get(i).showText)) {
                        equals = false;
                        break;
                    }
                }
            }
            refresh = !equals;
        }
        if (refresh) {
            // View 层负责 viewPager 数据变化
            getIView().setupViewPager(result, getWidget().getCreatorParam());
            //相互传递信息
            getWidget().postEvent(ViewPagerEvent.ViewPagerReady.of((ViewPager) getIView().getView()));
        }
        // Updated even when nothing was rebuilt, so the stored list always follows the latest
        // result.
        this.tabs = result;
    }

    @Override
    final public void init() {
        // The handlers call getIView() and setupViewPager, so the view is ensured before this
        // presenter subscribes to any event.
        getWidget().ensureView();
        getWidget().getModel().getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    @Override
    final public void onPageSelected(int position) {
    }

    /**
     * Clears the adapter's tabs; does nothing if the pager has never been set up.
     */
    public void onEventMainThread(RcmdPagerRefreshEvent event) {
        RcmdPagerAdapter adapter = this.getIView().getPagerAdapter();
        if (adapter == null) {
            return;
        }
        adapter.clearTabs();
    }

}
