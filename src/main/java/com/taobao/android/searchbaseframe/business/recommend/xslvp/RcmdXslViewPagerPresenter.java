/*
 * Drives the recommendation pager. On a new-search result or a new-search mod event, it rebuilds
 * the tab header from the latest result's "tab" mod, destroys the cached page widgets and resets
 * the page count. Pages are built lazily when the adapter asks for them and are cached by
 * position. Selecting a page points the page model at that page's datasource, binds its list and
 * requests its first load. init must run first, since it subscribes to the datasource and the
 * widget event bus.
 */
package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import android.util.SparseArray;
import android.view.View;

import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.ModEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;

public final class RcmdXslViewPagerPresenter extends BaseWidgetPresenter<RcmdXslViewPagerView, RcmdXslViewPagerWidget> {
    /**
     * Page list widgets keyed by page index; filled by createPageView and emptied on each refresh.
     */
    private SparseArray<BaseRcmdTabListWidget> tabListWidgets = new SparseArray<>();
    /**
     * -1 means nothing is selected yet, so the first onPageSelected counts as a change even for
     * page 0.
     */
    private int currentPosition = -1;

    private void refreshPages() {
        //获取初始化数据
        BaseSearchResult lastSearchResult = getWidget().getModel().getInitDatasource().getLastSearchResult();
        if (lastSearchResult ==null || lastSearchResult.isFailed()){
            //无数据或失败的数据，不刷新tab
            return;
        }

        //销毁旧tab
        RcmdXslTab currentTab = getWidget().getCurrentTab();
        if (currentTab !=null){
            currentTab.destroy();
        }

        //创建tab
        int count = 1;
        BaseTypedBean newMod = lastSearchResult.getMod("tab");
        if (newMod != null) {
            RcmdXslTab tab = getWidget().createTab(newMod);
            if (tab != null) {
                tab.ensureView();
                tab.bindWithData(newMod);
                tab.preinflate(getIView().getViewPager());
                count = tab.getCount();
            }
        }

        //清除旧页面
        for (int i=0;i<tabListWidgets.size();i++){
            BaseRcmdTabListWidget tabListWidget = tabListWidgets.valueAt(i);
            tabListWidget.destroy();
        }
        tabListWidgets.clear();
        // Installs a fresh adapter at page 0; the pages are then rebuilt through createPageView.
        getIView().setPageCount(count,0);
    }

    @Override
    public void init() {
        getWidget().ensureView();
        getWidget().getModel().getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    public void onEventMainThread(SearchResultEvent searchResultEvent){
        if (!searchResultEvent.isNewSearch()){
            return;
        }
        refreshPages();
    }

    public void onEventMainThread(ModEvent modEvent){
        if (!modEvent.isNewSearch()){
            return;
        }
        refreshPages();
    }

    public void onPageSelected(int position) {
        if (currentPosition != position){
            getWidget().postEvent(XslChildPageEvent.TabChanged.create(this.currentPosition, position, "old", "new"));
            currentPosition = position;

            //处理新页面
            BaseRcmdTabListWidget tabListWidget = tabListWidgets.get(position);
            // Relies on the page widget already being cached, since the adapter instantiates a
            // page before marking it primary.
            getWidget().getModel().getPageModel().setCurrentDatasource(tabListWidget.getModel().getScopeDatasource());

            //bind rv
            tabListWidget.bindRecyclerView();

            //load data
            if (!tabListWidget.isTabLoaded()){
                tabListWidget.requestTabLoad();
            }
        }
    }

    public View createPageView(int pos) {

        if (tabListWidgets.get(pos)!=null){
            return tabListWidgets.get(pos).getView();
        }

        BaseRcmdTabListWidget baseRcmdTabListWidget;
        // Page 0 uses the widget's own model; every other page gets its own scoped model carrying
        // the tab's business parameters.
        if (pos==0){
            baseRcmdTabListWidget = getWidget().createTabListWidget(pos,false);
        }else {
            baseRcmdTabListWidget = getWidget().createTabListWidget(pos,true);
        }

        baseRcmdTabListWidget.attachToContainer();
        tabListWidgets.put(pos, baseRcmdTabListWidget);//创建的时候将widget插入

        //如果当前的页面是这个widget，要绑定recyclerView
        if (currentPosition==pos){
            baseRcmdTabListWidget.bindRecyclerView();
            //load data
            if (!baseRcmdTabListWidget.isTabLoaded()){
                baseRcmdTabListWidget.requestTabLoad();
            }
        }

        return baseRcmdTabListWidget.getView();
    }
}
