/*
 * Drives the result-page tab strip shown by LasSrpTabView. bindViewPager takes tabs from the
 * pager's SearchPagerAdapter and either hides or builds the strip. onEventMainThread handles each
 * new search, hiding the strip while the response is fake; once a real response arrives, it pushes
 * that response's tabs into the view and tracks their exposure. tabsPending carries that wait
 * between both paths. When the config switch unusedSrpTab in group search equals "true", both
 * return at once.
 */
package com.zalnotra.android.search.srp.tab;

import android.taobao.windvane.util.ConfigHelper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvavia.android.login.user.activity.LoginLogger;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.promotionHeader.HeaderScaleListener;
import com.zalnotra.android.search.srp.promotionHeader.SearchPromotionWidget;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.taobao.android.searchbaseframe.business.srp.tab.TabPresenterImpl;
import com.taobao.android.searchbaseframe.business.srp.tab.TabView2;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;

import java.util.Iterator;
import java.util.List;

public final class LasSrpTabPresenter extends TabPresenterImpl implements HeaderScaleListener {
    public static final Creator<Void, LasSrpTabPresenter> CREATOR = new Creator() {
        @Override
        @NonNull
        public final Object create(Object obj) {
            Void param = (Void) obj;
            return new LasSrpTabPresenter();
        }
    };
    private ViewPager viewPager;

    /**
     * Five or more tabs scroll and one to four are fixed, e.g. three tabs stay fixed and six
     * scroll.
     */
    @Override
    protected final boolean shouldUseScrollableTabs(List<TabBean> list) {
        return list.size() > 0 && list.size() >= 5;
    }

    /**
     * Set by a fake response and cleared once a real response yields tabs. While it is set,
     * bindViewPager keeps the strip INVISIBLE.
     */
    private boolean tabsPending = false;

    /**
     * Both scales come from the SRPPromotion header once init registers this listener. Primary
     * changes are ignored, while the secondary scale becomes the strip's alpha, e.g. 0.5 leaves it
     * half transparent.
     */
    @Override
    public void setPrimaryScale(float scale) {

    }

    @Override
    public void setSecondaryScale(float scale) {
        ((LasSrpTabView)this.getIView()).getView().setAlpha(scale);
    }

    public void onEventMainThread(SearchResultEvent searchResultEvent) {
        if (ConfigHelper.isOrangeConfigEqual("search", "unusedSrpTab", "true")) {
            return;
        }
        if (searchResultEvent.isNewSearch()) {
            int defaultBucket = SearchConstants.defaultBucket;
            LasDatasource initDatasource = (LasDatasource) this.getWidget().getModel().getInitDatasource();
            LasSrpTabView tabView = (LasSrpTabView) this.getIView();
            if (initDatasource == null) {
                return;
            }

            boolean isFakeResponse = initDatasource.isFakeResponse();
            LoginLogger.log("LasSrpTabPresenter isFakeResponse= ", isFakeResponse, "LasSrpTabPresenter");
            // A fake response hides the strip with INVISIBLE, which keeps its space. A real
            // response with nothing pending stops here, leaving the tabs that bindViewPager set
            // and tracking no exposure.
            if (isFakeResponse) {
                tabsPending = isFakeResponse;
                tabView.getView().setVisibility(View.INVISIBLE);
                return;
            } else if (!tabsPending) {
                return;
            }

            List<TabBean> tabs = null;
            // An exception while reading the result is swallowed and leaves tabs null, so
            // tabsPending stays set until a later new search.
            try {
                if (initDatasource.getTotalSearchResult() != null) {
                    tabs = initDatasource.getTotalSearchResult().getTabs();
                }
            } catch (Exception e) {
            }

            if (tabs != null) {
                tabsPending = false;
                this.tabs = tabs;
                if (tabView != null) {
                    // setTabsQuietly first puts the list into the adapter without notifying it.
                    // That way setupWithViewPager sizes the strip for the new count before setTabs
                    // rebuilds pages, selects the default tab and shows or hides the strip.
                    tabView.setTabsQuietly(tabs);
                    tabView.setupWithViewPager(this.viewPager, this.shouldUseScrollableTabs(tabs));
                    tabView.setTabs(tabs);
                }
            }

            // Exposure is tracked only for two or more tabs, with each showText followed by "_",
            // e.g. "All" and "Mall" give "All_Mall_".
            if (this.tabs != null && this.tabs.size() > 1) {
                StringBuilder showTextBuilder = new StringBuilder();
                Iterator<TabBean> iterator = this.tabs.iterator();
                while (iterator.hasNext()) {
                    TabBean tabBean = iterator.next();
                    showTextBuilder.append(tabBean.showText + "_");
                }
                SearchTrackHelper.exposeTabBar((LasModelAdapter) this.getWidget().getModel(), showTextBuilder.toString());
            }
        }
    }

    @Override
    public final void bindViewPager(ViewPager viewPager) {
        if (ConfigHelper.isOrangeConfigEqual("search", "unusedSrpTab", "true")) {
            return;
        }
        this.viewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        if (!(adapter instanceof SearchPagerAdapter)) {
            return;
        }
        List<TabBean> tabs = ((SearchPagerAdapter) adapter).getTabs();
        this.tabs = tabs;
        TabView2 iView = getIView();
        // Zero or one tab hides the strip. More tabs build it, keep it INVISIBLE while tabs are
        // pending, and rebuild its tab views.
        if (tabs == null || tabs.size() == 0 || tabs.size() == 1) {
            iView.hide();
        } else {
            iView.setupWithViewPager(viewPager, shouldUseScrollableTabs(tabs));
            if (tabsPending) {
                iView.getView().setVisibility(View.INVISIBLE);
            } else {
                iView.show();
            }
            iView.refreshTabViews();
        }
    }

    @Override
    public void init() {
        super.init();
        SearchPromotionWidget widgetHeader = (SearchPromotionWidget) this.getWidget().getModel().getPageModel().getWidgetByName("SRPPromotion");
        if (widgetHeader != null) {
            widgetHeader.addListener(this);
        }
    }

    /**
     * Does nothing before bindViewPager has stored a pager; otherwise it jumps to the adapter's
     * default tab without animation.
     */
    public final void selectDefaultTab() {
        ViewPager viewPager = this.viewPager;
        if (viewPager == null) {
            return;
        }
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter == null) {
            getCore().log().error("LasSrpTabPresenter", "can not find adapter");
            return;
        }
        if (pagerAdapter instanceof SearchPagerAdapter) {
            this.viewPager.setCurrentItem(((SearchPagerAdapter) pagerAdapter).getDefaultTabIndex(), false);
        }
    }
}
