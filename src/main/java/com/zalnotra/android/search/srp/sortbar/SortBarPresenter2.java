/*
 * Drives the search-results sort bar: init reads the sortBar and filter modules from the scope
 * datasource's total search result, computes an active-filter count, arranges filter groups into
 * the sort bar bean and hands it to the view. Later user actions arrive as onEventMainThread
 * calls, and choosing a sort item or a function-filter option rewrites the current search
 * parameters and starts a new search. Two pending flags remember whether the sort list or the
 * function-filter panel was opened, so refresh and tab changes can reopen it, while selections and
 * marker events clear them.
 */
package com.zalnotra.android.search.srp.sortbar;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.SrpFactory;
import com.zalnotra.android.search.srp.SrpRouter;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasLocalManager;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.error.SrpErrorEvent;
import com.zalnotra.android.search.srp.event.CardEvents;
import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.FilterBean;
import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.zalnotra.android.search.srp.filter.event.FilterReloadDataEvent;
import com.zalnotra.android.search.srp.promotionHeader.HeaderScaleListener;
import com.zalnotra.android.search.srp.promotionHeader.SearchPromotionWidget;
import com.zalnotra.android.search.srp.sortbar.bean.FuncFilterBean;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarBean;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarItemBean;
import com.zalnotra.android.search.srp.sortbar.event.SortBarEvent;
import com.zalnotra.android.search.srp.sortbar.event.SortBarEventMarkerA;
import com.zalnotra.android.search.srp.sortbar.event.SortBarEventMarkerB;
import com.zalnotra.android.search.srp.sortbar.event.SortBarEventMarkerC;
import com.zalnotra.android.search.srp.sortbar.event.SortBarEventMarkerE;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.android.search.track.TrackUtil;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.util.ListStyle;

public final class SortBarPresenter2
        extends com.taobao.android.searchbaseframe.widget.a_2<SortBarView, SortBarWidget>
        implements SortBarPresenter, HeaderScaleListener {
    /**
     * Sort bar module kept from init; showSort and the sort handlers read its items, so it must be
     * set before they run.
     */
    private LasSrpSortBarBean sortBarBean;
    /**
     * Filter module kept from init, reset to null when the module is absent or has no filter
     * groups; the function-filter code checks it before use.
     */
    private FilterBean filterBean;

    /**
     * Set when the matching popup is opened, cleared by a selection, by its marker event, or after
     * the popup is requested again.
     */
    private boolean sortPending = false;
    private boolean funcFilterPending = false;
    private boolean sortInitialized = false;
    private boolean funcFilterInitialized = false;

    @Override
    public void init() {
        getWidget().N();
        getWidget().X(this);
        getWidget().Y(this);

        // The promotion widget is looked up by name in the page model and may be absent; when
        // present this presenter is added as its listener, and the scale callbacks below do
        // nothing.
        SearchPromotionWidget promotionWidget = (SearchPromotionWidget) ((LasModelAdapter) getWidget()
                .getModel()).getPageModel().b("SRPPromotion");
        if (promotionWidget != null) {
            promotionWidget.addListener(this);
        }

        LasDatasource datasource = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
        datasource.setFrom();
        BaseSearchResult result = (BaseSearchResult) datasource.getTotalSearchResult();
        // A missing or failed total result ends init without binding the view.
        if (result == null || result.isFailed()) return;

        LasSrpSortBarBean bean = (LasSrpSortBarBean) result.getMod("sortBar");
        // Without a sortBar module the presenter logs and stops, leaving sortBarBean and
        // filterBean as they were.
        if (bean == null) {
            t0().l().c("LasSrpSortBarPresenter", "sortBarBean is null");
            return;
        }

        // 是否在排序:热销
        boolean isPopularity = false;
        sortBarBean = bean;
        // Only the first active item decides isPopularity, since the loop breaks on it either way:
        // with items relevance(active) then popularity(active), isPopularity stays false.
        for (LasSrpSortBarItemBean itemBean : bean.items) {
            if (!itemBean.isActive) continue;

            if ("popularity".equalsIgnoreCase(itemBean.value)) {
                isPopularity = true;
                break;
            }
            // 只看第一个选中的排序项
            break;
        }
        SearchTrackHelper.exposeWidget(((LasModelAdapter) getWidget().getModel()), "sortbar-expose", "sort");

        ListStyle style = datasource.getUIListStyle();
        getWidget().x(new SortBarEvent.InitListStyle(style));

        // 过滤功能处理
        int counts = 0;
        // counts starts from the filter module's own select count, then adds one for each active
        // group except promotion_tags.
        FilterBean nt_filter = (FilterBean) result.getMod("filter");
        boolean isCheaper = android.taobao.windvane.cache.g_2.t();
        filterBean = null;
        if (nt_filter != null && !nt_filter.filterItems.isEmpty()) {
            filterBean = nt_filter;
            counts += filterBean.getSelectCount();
            for (BaseFilterGroupBean _filterBean : filterBean.filterItems) {
                JSONObject object = (JSONObject) JSONObject.toJSON(_filterBean);
                // isActive is read from the group's JSON form; a group whose JSON lacks that key
                // counts as inactive, because getBooleanValue returns false for a missing key.
                if (object != null && object.getBooleanValue("isActive")) {
                    // 促销标签不计数
                    if (!"promotion_tags".equals(_filterBean.urlKey))
                        counts++;
                }
            }
            SearchTrackHelper.exposeWidget((LasModelAdapter) getWidget().getModel(),
                    "filter-expose", "filter-expose");
        }
        // One more is added unless the first active sort is popularity or isCheaper is true:
        // select count 2, active groups price and promotion_tags, sorted by price, isCheaper false
        // gives 2 + 1 + 1 = 4.
        if (!isPopularity && !isCheaper) {
            counts += 1;
        }

        // Both collections are rebuilt on each init, so entries from an earlier bind do not pile
        // up.
        bean.filterItems = new JSONArray();
        bean.widgets = new JSONObject();

        // filterItems follows filterBar order: for each key, every group whose name equals it is
        // appended, and the key promotion also pulls in groups whose urlKey is promotion_tags;
        // groups with a null name are never added.
        if (filterBean != null && filterBean.filterItems != null && bean.filterBar != null) {
            for (int index = 0; index < bean.filterBar.size(); index++) {
                String key = bean.filterBar.getString(index);
                for (BaseFilterGroupBean item : filterBean.filterItems) {
                    if (item.name != null
                            && (item.name.equals(key)
                            || ("promotion".equals(key) && "promotion_tags".equals(item.urlKey)))) {
                        bean.filterItems.add(JSON.toJSON(item));
                    }
                }
            }
            boolean isHasItemCampaign = false;
            for (BaseFilterGroupBean item : filterBean.filterItems) {
                // A group with a null name ends init here, before activeFilterNum, nt_filter and
                // the tracking args are set and before the bean is bound.
                if (item.name == null) {
                    return;
                }
                if (TextUtils.equals("CAMPAIGN", item.filterType)) {
                    isHasItemCampaign = true;
                }
                if (isCheaper && TextUtils.equals("sort", item.name)) {
                    // The "sort" group goes just after the campaign entry if a CAMPAIGN group came
                    // earlier in the list and an item is already added, otherwise first.
                    if (isHasItemCampaign && !bean.filterItems.isEmpty()) {
                        // Example: filterBar gave [campaign, price] and the groups are campaign
                        // (CAMPAIGN) then sort, so sort lands at index 1, giving [campaign, sort,
                        // price].
                        bean.filterItems.add(1, JSON.toJSON(item));
                    } else {
                        bean.filterItems.add(0, JSON.toJSON(item));
                    }
                }
            }

        }
        bean.activeFilterNum = counts;

        // The raw filter module is attached as well; it is null when the result had no filter
        // module.
        bean.nt_filter = (JSONObject) JSON.toJSON(nt_filter);
        JSONObject commonArgs = new JSONObject();
        TrackUtil.putAllParams(((LasModelAdapter) getWidget().getModel()).getCurrentDatasource(), commonArgs);
        bean.trackingCommonArgs = commonArgs;

        // Binding comes last, so the view receives the fully assembled bean.
        getIView().bindBean(bean);
    }

    /**
     * Reached from the view's search_sortbar_onclickFilter listener through SortBarElement;
     * reopens whichever popup is pending, then sends the two marker events.
     */
    public void refresh() {
        if (sortPending) showSort();
        if (funcFilterPending) showFuncFilter();
        getWidget().W(new SortBarEventMarkerC());
        getWidget().x(new SortBarEventMarkerE());
    }

    @Override
    public void setPrimaryScale(float scale) {
    }

    @Override
    public void setSecondaryScale(float scale) {
    }

    @Override
    public void destroy() {
        getWidget().Z(this);
        getWidget().a0(this);
        getIView().destroy();
    }

    /**
     * A pending function-filter panel is requested first and its flag cleared; then sort is marked
     * pending and a SortClick carrying the current items and the sort bar view is sent.
     */
    public void showSort() {
        if (!sortInitialized) {
            sortInitialized = true;
        }

        SearchTrackHelper.clickRule(((LasModelAdapter) getWidget().getModel()), "sort");

        if (funcFilterPending) {
            showFuncFilter();
            funcFilterPending = false;
        }

        sortPending = true;
        getWidget().W(new SortBarEvent.SortClick(sortBarBean.items,
                getIView().getView()));
        getWidget().x(new SortBarEventMarkerE());
    }

    /**
     * A pending sort list is requested once more and the flag cleared, so a second such event does
     * nothing.
     */
    public void onEventMainThread(com.taobao.android.searchbaseframe.event.e_2 event) {
        if (sortPending) {
            getWidget().W(new SortBarEvent.SortClick(sortBarBean.items,
                    getIView().getView()));
            sortPending = false;
        }
    }

    /**
     * Mirrors showSort: a pending sort list is requested first, then the panel is marked pending;
     * the click is sent only when a function item exists, with the first item's options and value.
     */
    public void showFuncFilter() {
        if (!funcFilterInitialized) {
            funcFilterInitialized = true;
        }

        SearchTrackHelper.clickRule(((LasModelAdapter) getWidget().getModel()), "FuncFilter");

        if (sortPending) {
            showSort();
            sortPending = false;
        }

        funcFilterPending = true;
        if (filterBean != null
                && filterBean.functionItems.size() > 0) {
            getWidget().W(new SortBarEvent.FuncFilterClick(
                    getIView().getView(),
                    ((FuncFilterBean) filterBean.functionItems.get(0)).options,
                    ((FuncFilterBean) filterBean.functionItems.get(0)).value
            ));
        }
        getWidget().x(new SortBarEventMarkerE());
    }

    /**
     * An error event reopens the search page for the current model.
     */
    public void onEventMainThread(SrpErrorEvent event) {
        SrpRouter.openSearchPage(getWidget().getActivity(),
                (LasModelAdapter) getWidget().getModel());
    }

    /**
     * A card event starts a new search on the scope datasource.
     */
    public void onEventMainThread(CardEvents event) {
        LasDatasource datasource = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
        datasource.t(false);
        datasource.doNewSearch();
    }

    public void onEventMainThread(SrpFactory even) {
        getIView().getView().setVisibility(View.GONE);
    }

    /**
     * Clicking the already active item only clears sortPending. Otherwise the chosen item becomes
     * the only active one, matched by reference, so the event must carry an instance from
     * sortBarBean.items; its key and value go into the current params, and a new search runs
     * before the click is tracked.
     */
    public void onEventMainThread(SortBarEvent.SortItemSelected event) {
        sortPending = false;
        final LasSrpSortBarItemBean itemBean = event.item;

        if (itemBean.isActive) return; // 已经选中，不能再次选中

        for (LasSrpSortBarItemBean _itemBean : sortBarBean.items) {
            _itemBean.isActive = _itemBean == itemBean;
        }

        final LasDatasource datasource = ((LasModelAdapter) getWidget().getModel())
                .getScopeDatasource();
        datasource.getCurrentParam().setParam(itemBean.key, itemBean.value);
        datasource.doNewSearch();
        SearchTrackHelper.clickSort(((LasModelAdapter) getWidget().getModel()), itemBean.value, itemBean.tip);
    }


    public void onEventMainThread(SortBarEventMarkerA event) {
        sortPending = false;
    }

    public void onEventMainThread(SortBarEventMarkerB event) {
        funcFilterPending = false;
    }

    /**
     * Only the first function item is used. Every one of its option values is removed under its
     * urlKey, then the chosen value is added back if selected, so options exclude each other: with
     * a set, choosing b removes a and b, then adds b.
     */
    public void onEventMainThread(SortBarEvent.FuncFilterItemSelected event) {
        funcFilterPending = false;
        final FilterItemKVBean filterItemKV = event.item;
        if (filterBean == null
                || filterBean.functionItems.size() < 1) {
            return;
        }

        final LasDatasource datasource = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
        SearchTrackHelper.clickFilterDetail(
                ((LasModelAdapter) getWidget().getModel()),
                filterBean.functionItems.get(0).urlKey,
                filterItemKV.title,
                filterBean.functionItems.get(0));

        SearchParamImpl param = datasource.getCurrentParam();
        LasLocalManager localManager = (LasLocalManager) datasource.getLocalDataManager();
        // The item is recorded as a selected filter key whether the option was selected or
        // deselected.
        localManager.addSelectedFilterKey(filterBean.functionItems.get(0));

        for (FilterItemKVBean itemKVBean : ((FuncFilterBean) filterBean.functionItems.get(0)).options) {
            param.removeParamSetValue(filterBean.functionItems.get(0).urlKey,
                    itemKVBean.value);
        }

        if (filterItemKV.isSelected) {
            param.addParamSetValue(filterBean.functionItems.get(0).urlKey,
                    filterItemKV.value);
        } else {
            param.removeParamSetValue(filterBean.functionItems.get(0).urlKey,
                    filterItemKV.value);
        }

        getWidget().x(new FilterReloadDataEvent(datasource));
        // fromFilter is set on the datasource before the search starts, so it is in place for that
        // request.
        datasource.setParam("fromFilter", "filter");
        datasource.doNewSearch();

        getWidget().x(new SortBarEventMarkerE());
    }

    /**
     * Switching tabs reopens whichever popup was pending.
     */
    public void onEventMainThread(ChildPageEvent.TabChanged event) {
        if (sortPending) showSort();
        if (funcFilterPending) showFuncFilter();
    }

    @Override
    public String getSortBarTitle() {
        // Null is returned when the widget or model is missing; SortBarView2 then sets neither
        // spmb nor pageName.
        if (getWidget() != null && getWidget().getModel() != null)
            return TrackUtil.getPageType2((LasModelAdapter) getWidget().getModel());
        return null;
    }
}
