/*
 * Shows one tab of a similar-item or image search result page as a list of DX cards backed by a
 * LasDatasource. When newInstance is given an already loaded datasource, the view binds that first
 * result directly. Otherwise it starts a search and binds each result that arrives through
 * onEventMainThread. Binding builds the sticky header row (sort bar, top filter, DX headers), puts
 * list-header modules at the front of the cells, and converts each cell into a DxCardItem for the
 * list adapter. Sort and filter clicks rewrite the datasource's current search params and start a
 * new search. The header counts and the static pvid are shared state that later card indexes,
 * margins and click data depend on.
 */
package com.zalnotra.android.search.similar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.viewholder.SwitchClickListener;
import com.zalnotra.aios.base.dinamic.DxListContainer;
import com.zalnotra.aios.base.dinamic.IDxListContainer;
import com.zalnotra.aios.base.dinamic.IDxListController;
import com.zalnotra.aios.base.dinamic.OnDxRenderListener;
import com.zalnotra.aios.base.dinamic.RecyclerArrayAdapter;
import com.zalnotra.aios.base.dinamic.SimpleDxContainer;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.dinamic.model.DxPageLayout;
import com.zalnotra.aios.base.dinamic.model.TypedObject;
import com.zalnotra.aios.base.filter.bean.FilterGroupInfo;
import com.zalnotra.aios.base.filter.panel.FilterPanelListener;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zalnotra.android.search.base.SessionIdManager;
import com.zalnotra.android.search.dx.data.DxCellBean;
import com.zalnotra.android.search.dx.parser.DxCellParserHolder;
import com.zalnotra.android.search.similar.model.SimilarPageModel;
import com.zalnotra.android.search.similar.view.SortBarClickListener;
import com.zalnotra.android.search.similar.view.TopFilterClickListener;
import com.zalnotra.android.search.similar.view.SortBarItemView;
import com.zalnotra.android.search.similar.view.SortBarView;
import com.zalnotra.android.search.similar.view.TopFilterView;
import com.zalnotra.android.search.similar.view.TopFilterDropListView;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zalnotra.android.search.srp.datasource.DataSourceFactory;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasLocalManager;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.datasource.MainInfoExt;
import com.zalnotra.android.search.srp.recommend.MrvSearchRecommendAdapter;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarBean;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarConfigBean;
import com.zalnotra.android.search.srp.topfilter.FilterItemView;
import com.zalnotra.android.search.srp.topfilter.bean.LasSrpTopFilterBean;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.search.uikit.SrpErrorRecyclerView;
import com.zalnotra.android.search.utils.SearchLogger;
import com.zalnotra.android.search.utils.SearchUtils;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimilarChildFragment extends BaseSimilarFragment implements IDxListController, TopFilterClickListener, SortBarClickListener,
    FilterPanelListener {
    private static final String TAG = "SimilarChildFragment";

    /**
     * Main result list; stays null until initView runs, so methods that can be called before the
     * view exists check it first.
     */
    private DxListContainer mDxListContainer;
    /**
     * Built by initPageLayout with zero margins and passed to the container both at init and again
     * when the first screen is bound.
     */
    private DxPageLayout mDxPageLayout;

    /**
     * Vertical sticky container; after each non-empty header bind, mStickyHeaderHorizontalLayout
     * is re-added as its first child.
     */
    private LinearLayout mStickyHeaderLayout;
    /**
     * Horizontal row inside mStickyHeaderLayout that takes the drop-list filter and, unless the
     * inline experiment value is "0", the sort bar.
     */
    private LinearLayout mStickyHeaderHorizontalLayout;
    private LinearLayout mShowView;
    private LinearLayout mShowErrorView;
    private LinearLayout mNoResultContainer;
    private SrpErrorRecyclerView mNoResultRecyclerView;

    /**
     * Either passed in or created in setDataSource; subscribed in onCreate, then unsubscribed and
     * destroyed in onDestroy, so this fragment ends its life in both cases.
     */
    private LasDatasource mDataSource;

    /**
     * Created anew on each sort-bar bind; onSortBarClicked and resetStickyHeader use the latest
     * instance.
     */
    private SortBarView mSortBarView;
    /**
     * Set only by the non-inline branch of bindTopFilter; onTopFilterItemClicked relies on it
     * being set whenever that listener path fires.
     */
    private TopFilterView mTopFilterView;

    /**
     * True while a preloaded first result is still to be bound or a presenter-driven retry is
     * pending; while true, onEventMainThread hides loading but binds nothing.
     */
    private boolean mIsFirstPageLoad = false;
    private SimilarMonitor mTrackEvent;

    private SimilarPresenter mSimilarPresenter;
    private MrvSearchRecommendAdapter mAdapter;
    /**
     * Set only when the inline experiment value is not "0"; the popup callbacks log an error and
     * return when it is null.
     */
    private TopFilterDropListView mTopFilterViewV2;
    /**
     * First top-filter entry of the last inline bind; its subList items are the options that the
     * reset and done buttons walk.
     */
    private TopFilterItemBean mDefaultTopFilterItemBean;
    private SimilarPageModel mPageModel = new SimilarPageModel();
    private OnResultFailedOrEmptyListener onResultFailedOrEmptyListener;
    /**
     * Number of list-header cells that addListHeadersToCellList put at the front of the cells;
     * subtracted from card indexes and added to insert positions.
     */
    private int mListHeaderCount = 0;
    /**
     * Number of sticky header views bound for the last result; with mListHeaderCount it decides
     * whether the list gets the 18dp top margin.
     */
    private int mStickyHeaderCount = 0;
    private static final String UT_INSERT_CARD_FAILED = "insert_card_failed";
    /**
     * Set when a first page comes back with no cards, so the next retry reruns this fragment's own
     * search instead of the presenter's full search.
     */
    private boolean mIsEmptyResult = false;
    /**
     * Static, so all instances share it: setSimilarPresenter writes it, onDestroy of any instance
     * clears it, and adaptDxData copies it into each product card's clickArgs.
     */
    public static String pvid = "";

    /**
     * Setup order matters: the tab goes into the page model's biz params before setDataSource
     * copies those params, and the presenter is stored before the datasource so static pvid is
     * ready. The presenter and page model must be non-null. imageKey stays empty unless the
     * presenter's datasource already has a total result.
     */
    public static SimilarChildFragment newInstance(LasDatasource dataSource, SimilarPageModel pageModel,
                                                   SimilarPresenter presenter, String tab) {
        SimilarChildFragment fragment = new SimilarChildFragment();
        // Writes into the map held by the caller's page model, so the same map object carries the
        // tab into setDataSource and into every tracking call.
        pageModel.getBizParams().put("tab", tab);
        fragment.setPageModel(pageModel);
        fragment.setTrackEvent(presenter.getTrackEvent());
        fragment.setSimilarPresenter(presenter);
        String imageKey = "";
        if (presenter.getDataSource()!= null && presenter.getDataSource().getTotalSearchResult() != null) {
            imageKey = presenter.getDataSource().getTotalSearchResult().getMainInfoExt().imageKey;
        }
        fragment.setDataSource(dataSource, presenter, pageModel.getBizParams(), presenter.getZone(), tab, imageKey);
        SearchLogger.info(TAG, "newInstance: fragment=" + fragment);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.las_fragment_image_search_child_page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataSource.subscribe(this);
        if (SearchLogger.isDebug) {
            SearchLogger.info(TAG, "onCreate: savedInstanceState=" + savedInstanceState + "mDataSource=" + mDataSource + ", this=" + this);
        }
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        if (SearchLogger.isDebug) {
            SearchLogger.info(TAG, "onFragmentViewCreated: savedInstanceState=" + savedInstanceState + ", this=" + this);
        }
        initView(view);
        initListContainer();
        initListListener();

        // The flag is consumed here, so later events from the datasource are bound through
        // onEventMainThread as usual.
        if (mIsFirstPageLoad) {
            addInitData(mDataSource);
            mIsFirstPageLoad = false;
        } else {
            startLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (SearchLogger.isDebug) {
            SearchLogger.info(TAG, "onDestroy: mDataSource=" + mDataSource + ", this=" + this);
        }
        pvid = "";
        if (mDataSource != null) {
            mDataSource.unsubscribe(this);
            mDataSource.destroy();
        }
    }

    public void startLoad() {
        if (SearchLogger.isDebug) {
            SearchLogger.info(TAG, "startLoad: this = " + this);
        }
        onLoadNewPage();
    }

    /**
     * Reports true before the view is created, so callers treat a missing list as scrolled to the
     * top.
     */
    public boolean isContentReachTop() {
        if (mDxListContainer == null) {
            return true;
        }

        return mDxListContainer.isAtTop();
    }

    @Override
    protected void onRetryClicked() {
        if (mIsEmptyResult) {
            reload();
            mIsEmptyResult = false;
        } else {
            mIsFirstPageLoad = true;
            mSimilarPresenter.showLoadingAndSearch();
        }
    }

    @Override
    public void reload() {
        if (SearchLogger.isDebug) {
            SearchLogger.info(TAG, "reload: this = " + this);
        }

        onLoadNewPage();
    }

    @Override
    public void loadMore() {
        if (SearchLogger.isDebug) {
            SearchLogger.info(TAG, "loadMore: this = " + this);
        }
        onLoadNextPage();
    }

    @Override
    public void showLoadingView() {
        // The list container is null before the view exists, so the adapter call is made only once
        // the list has been initialised.
        if (mDxListContainer != null) {
            mDxListContainer.getListAdapter().v();
        }
        super.showLoadingView();
    }

    @Override
    protected void showErrorView() {
        super.showErrorView();
        mTrackEvent.setDimensionValue("pageStatus", "pageError");
        if (mDxListContainer != null) {
            mDxListContainer.getListAdapter().v();
        }
    }

    /**
     * Runs for events from the subscribed datasource; the loading view is hidden even when binding
     * is skipped during a first page load.
     */
    public void onEventMainThread(com.taobao.android.searchbaseframe.event.f_2 event) {
        if (SearchLogger.isDebug) {
            SearchLogger.info(TAG, "onEventMainThread: event=" + event + ",mIsFirstPageLoad=" + mIsFirstPageLoad + ", this=" + this);
        }

        hideLoadingView();

        if(!mIsFirstPageLoad){
            bindData(event.b());
        }
    }

    @Override
    public void onResetButtonClick() {
        if (mTopFilterViewV2 == null || mDefaultTopFilterItemBean == null || mDefaultTopFilterItemBean.subList == null) {
            AiosTracker.trackError("TopFilterPopupCalllbackError", "onPopupDismiss: onResetButtonClicked is null.", null);
            return;
        }

        mTopFilterViewV2.dismissPanel();
        recordTopFilterResetClick();

        // Clears every option in the default sub list and removes each of its param values from
        // the current search params, so the next search runs with no category filter from this
        // panel.
        for (TopFilterItemBean item : mDefaultTopFilterItemBean.subList.data) {
            item.selected = false;
            if (item.params != null && !item.params.isEmpty()) {
                for (TopFilterItemBean.Params params : item.params) {
                    setSearchTopFilterParam(mDataSource, params, false);
                }
            }
        }
        // Runs a new search unless a task is already running; in that case the cleared params stay
        // in place and apply to the next search.
        onLoadNewPage();
    }

    /**
     * 记录topFilter重置点击track
     */
    private void recordTopFilterResetClick() {
        // Nothing is tracked without a datasource, because the page name is resolved from its page
        // type.
        if (mDataSource != null) {
            Map<String, String> map = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmParams(mPageModel.getBizParams(), getActivity());
            HashMap<String, String> bizParams = mPageModel.getBizParams();
            AiosTracker.trackClick(com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.resolvePageName(mDataSource.getPageType(), bizParams), "cate-filter-reset-clk", map);
        }
    }

    @Override
    public void onDoneButtonClick(List<FilterGroupInfo> selectedList) {
        if (mTopFilterViewV2 == null || mDefaultTopFilterItemBean == null || mDefaultTopFilterItemBean.subList == null) {
            AiosTracker.trackError("TopFilterPopupCalllbackError", "onPopupDismiss: onDoneButtonClicked is null.", null);
            return;
        }

        mTopFilterViewV2.dismissPanel();

        // 取出popup muti panel中的选中状态
        List<TopFilterItemBean> items = mDefaultTopFilterItemBean.subList.data;
        // Only the overlap of both lists is copied; for example, selectedList [true, false] with
        // three items selects item 0, clears item 1 and leaves item 2 as it was.
        for (int i = 0; i < selectedList.size() && i < items.size(); ++i) {
            FilterGroupInfo item = selectedList.get(i);
            items.get(i).selected = item.isSelected;
        }

        recordTopFilterDoneClick(items);

        // The cast requires the datasource's local data manager to be a LasLocalManager, or a
        // ClassCastException is thrown.
        LasLocalManager localDataManager = (LasLocalManager) mDataSource.getLocalDataManager();

        // Each param of a selected item is added and also recorded as a selected filter key; each
        // param of an unselected item is removed, and its key is not recorded.
        for (TopFilterItemBean item : mDefaultTopFilterItemBean.subList.data) {
            if (item.params != null && !item.params.isEmpty()) {
                for (TopFilterItemBean.Params params : item.params) {
                    setSearchTopFilterParam(mDataSource, params, item.selected);
                    if (item.selected) {
                        localDataManager.addSelectedFilterKey(params.key);
                    }
                }
            }
        }

        onLoadNewPage();
    }

    /**
     * 记录topFilter完成按钮点击track
     */
    private void recordTopFilterDoneClick(List<TopFilterItemBean> items) {
        // Builds selectedCates from the first param value of each selected item, joined with "@".
        // For example, values a and b give "a@b@", and the substring drops the last "@" to give
        // "a@b"; with nothing selected the key is left out.
        if (mDataSource != null) {
            Map<String, String> map = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmParams(mPageModel.getBizParams(), getActivity());
            StringBuilder builder = new StringBuilder();
            for (TopFilterItemBean item : items) {
                if (item.selected && item.params != null && !item.params.isEmpty()) {
                    builder.append(item.params.get(0).value);
                    builder.append("@");
                }
            }

            if (builder.length() > 0) {
                map.put("selectedCates", builder.substring(0, builder.length() - 1));
            }
            HashMap<String, String> bizParams = mPageModel.getBizParams();
            AiosTracker.trackClick(com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.resolvePageName(mDataSource.getPageType(), bizParams), "cate-done-button-clk", map);
        }
    }

    @Override
    public void onTopFilterItemClicked(FilterItemView view, TopFilterItemBean item, boolean selected, int nowPageNo, LasSearchResult totalResult) {
        if (mDataSource.isTaskRunning()) {
            return;
        }

        if (view == null || item == null) {
            return;
        }

        // 点击topfilter上报track
        recordTopFilterItemClick(item, selected, totalResult);
        LasLocalManager localDataManager = (LasLocalManager) mDataSource.getLocalDataManager();

        // The item and its view are updated even when the item has no params, but a new search
        // starts only when there are params to apply.
        item.selected = selected;
        mTopFilterView.updateItemSelectState(view, selected);

        if (item.params != null && !item.params.isEmpty()) {
            for (TopFilterItemBean.Params params : item.params) {
                setSearchTopFilterParam(mDataSource, params, selected);
                if (selected) {
                    localDataManager.addSelectedFilterKey(params.key);
                }
            }
            onLoadNewPage();
        }

    }

    @Override
    public void onPopupDismiss() {
        if (mTopFilterViewV2 == null) {
            AiosTracker.trackError("TopFilterPopupCalllbackError", "onPopupDismiss: mTopFilterViewV2 is null.", null);
            return;
        }
        // popUp panel dismiss时校正 selection tag的状态
        mTopFilterViewV2.resetSelection();
    }

    @Override
    public void onSortBarClicked(SortBarItemView view, String sortType, LasSrpSortBarConfigBean.Widget sortBarWidget, LasSearchResult totalResult) {
        String logMessage;
        if (mDataSource.isTaskRunning()) {
            logMessage = "onSortBarClicked: datasource is task running.";
        } else if (view != null && sortBarWidget != null) {
            dismissTopFilterPopView();
            recordSortBarClick(sortType, sortBarWidget, totalResult);

            SearchParamImpl searchParam = mDataSource.getCurrentParam();
            Map<String, String> params = sortBarWidget.event.mParams;
            mSortBarView.activateWidget(sortBarWidget);

            if (!params.isEmpty()) {
                String key;
                String value;
                // For price, isPriceUp picks the sort_up or the sort_down value from the widget
                // params, and the param key is always "sort".
                if ("price".equals(sortType)) {
                    boolean isFromUpToDown = sortBarWidget.isPriceUp;
                    key = "sort";
                    value = isFromUpToDown ? params.get("sort_up") : params.get("sort_down");
                } else {
                    // Other widgets use the first entry of their params map as the key and value,
                    // so the result follows that map's iteration order when it holds more than one
                    // entry.
                    Map.Entry<String, String> entry = params.entrySet().iterator().next();
                    key = entry.getKey();
                    value = entry.getValue();
                }
                searchParam.setParam(key, value);
            }
            onLoadNewPage();
            return;
        } else {
            logMessage = "onSortBarClicked: view is null or sortBarWidget is null.";
        }

        SearchLogger.info(TAG, logMessage);
    }

    private void onCameraButtonClicked(String spmfc, View view) {
        // Builds the scan-click tracking data, then dismisses the filter popup and closes through
        // the presenter; the view argument is not read here.
        com.cyrarex.feimagesearch.searchsource.SearchSourceManager.updateFromStatus("image_srp_nr_camerabutton");

        HashMap<String, String> map = new HashMap<>();
        JSONObject common_params;
        String bootParams = com.cyrarex.feimagesearch.model.FeiSearchParams.defaultString;
        // An empty default string or a parse failure both leave an empty JSON object, so from and
        // pre_from are always sent.
        if (TextUtils.isEmpty(bootParams)) {
            common_params = new JSONObject();
        } else {
            try {
                common_params = JSON.parseObject(com.cyrarex.feimagesearch.model.FeiSearchParams.defaultString);
            } catch (Exception e) {
                common_params = new JSONObject();
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "common params parse failed:" + e.getMessage());
            }
        }
        // Also covers a parse call that yields null, so the puts below cannot hit a null object.
        if (common_params == null) {
            common_params = new JSONObject();
        }
        common_params.put("from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.from);
        common_params.put("pre_from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.preFrom);

        // UTF-8 support is required on every Java platform, so the catch is not reached in
        // practice; if it were, the params key would simply be missing.
        try {
            map.put("params", URLEncoder.encode(common_params.toJSONString(), "UTF-8"));
        } catch (UnsupportedEncodingException e ) {
        }
        map.put("spm-cnt", "a2a4p." + spmfc + ".NR.scan");
        map.put("spm", "a2a4p." + spmfc + ".NR.scan");
        // pvid is added only when the presenter's datasource has a last result; it is taken from
        // that result's main info rn.
        if (mSimilarPresenter != null && mSimilarPresenter.getDataSource() != null && mSimilarPresenter.getDataSource().getLastSearchResult() != null) {
            map.put("pvid", mSimilarPresenter.getDataSource().getLastSearchResult().getMainInfo().rn);
        }
        String pageName = mPageModel.getPageName();
        TrackUtil.sendCustomHit(2101, pageName, pageName + "_nr_scan_click", map);

        dismissTopFilterPopView();
        mSimilarPresenter.onClickClose();
    }

    public void dismissTopFilterPopView() {
        // Does nothing when the non-inline TopFilterView is in use, because only the drop-list
        // filter has a panel.
        if (mTopFilterViewV2 != null) {
            mTopFilterViewV2.dismissPanel();
        }
    }

    /**
     * 记录 SortBar点击track
     */
    private void recordSortBarClick(String sortType, LasSrpSortBarConfigBean.Widget itemBean, LasSearchResult totalResult) {
        Map<String, String> trackMap = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmParams(mPageModel.getBizParams(), getActivity());
        // Nothing is tracked without a total result, since the pvid and the page type both come
        // from its main info.
        if (totalResult != null) {
            trackMap.put("pvid", totalResult.getMainInfo().rn);
            trackMap.put("widget", itemBean.name);
            trackMap.put("spm", com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmPath("sortbar", itemBean.name, mPageModel.getBizParams()));

            if ("price".equals(sortType)) {
                // Adds the sort direction only for price, as price:asc when isPriceUp is set and
                // price:desc otherwise.
                trackMap.put("type", itemBean.isPriceUp ? "price:asc" : "price:desc");
            }
            trackMap.put("tab", mPageModel.getBizParams().get("tab"));
            HashMap<String, String> bizParams = mPageModel.getBizParams();
            AiosTracker.trackClick(com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.resolvePageName(totalResult.getMainInfo().pageType, bizParams), "button-sortbar-click", trackMap);
        }

    }

    /**
     * 记录TopFilterItem点击track
     */
    private void recordTopFilterItemClick(TopFilterItemBean item, boolean selected, LasSearchResult totalResult) {
        Map<String, String> map = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmParams(mPageModel.getBizParams(), getActivity());
        // The tab is first put as "same" and then replaced by the biz params tab two puts later,
        // so the sent value is the biz tab, which may be null.
        if (totalResult != null) {
            map.put("pvid", totalResult.getMainInfo().rn);
            map.put("tab", "same");

            String paramsValue = "";
            // Uses the first param's value. A missing value is tracked as an error and sent as
            // valueIsNull, and a deselect adds the "un-" prefix, for example shoes becomes
            // un-shoes.
            if (item.params != null && !item.params.isEmpty() && item.params.get(0).value != null) {
                paramsValue = item.params.get(0).value;
            } else {
                AiosTracker.trackError("optionClick is null", "item.params=" + item.params + ", item.params.get(0).value=" + (item.params == null || item.params.isEmpty() ? "" : item.params.get(0).value), new HashMap<>());
                paramsValue = "valueIsNull";
            }

            map.put("optionClick", selected ? paramsValue : "un-" + paramsValue);
            map.put("tab", mPageModel.getBizParams().get("tab"));
            map.put("spm", com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmPath("categoryfilter", selected ? paramsValue : "un-" + paramsValue, mPageModel.getBizParams()));

            HashMap<String, String> bizParams = mPageModel.getBizParams();
            AiosTracker.trackClick(com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.resolvePageName(totalResult.getMainInfo().pageType, bizParams), "CategoryFilter-OptionClick", map);
        }
    }

    /**
     * 为搜索添加相应的topfilter参数
     */
    private void setSearchTopFilterParam(@NonNull LasDatasource dataSource, TopFilterItemBean.Params params, boolean selected) {
        // Brings the param for params.key to a set of single values, splitting comma-joined
        // entries, then adds or removes params.value. With no existing param, a select adds the
        // value and a deselect does nothing. The presenter's mTopFilterKeyMap then mirrors the
        // resulting param object.
        SearchParamImpl searchParam = dataSource.getCurrentParam();

        if (SearchLogger.isDebug) {
            SearchLogger.debug(TAG, "setSearchTopFilterParam: " + searchParam.getParams());
        }

        // Key present but getParam null: falls back to the set-value API, so a deselect removes
        // the value and a select adds it.
        if (searchParam.containsKey(params.key)) {
            SearchParam.Param param = searchParam.getParam(params.key);

            // 参数值可能是逗号拼接的多个值，拆分成单个值
            if (param != null) {
                Set<String> set = null;
                Set<String> tempSet = new HashSet<String>();
                // Multi-value case, for example {"1,2", "4"} becomes {"1", "2", "4"} before the
                // add or remove; deselecting "2" then leaves {"1", "4"}.
                if (param.hasMultiValues()) {
                    set = param.getValueSet();
                    if (set != null) {
                        for (String str : set) {
                            if (!TextUtils.isEmpty(str) && str.contains(",")) {
                                tempSet.addAll(Arrays.asList(str.split(",")));
                            } else {
                                tempSet.add(str);
                            }
                        }
                    }
                    // The value set is replaced by the split and plain entries together.
                    // An empty set is kept as it is.
                    if (!tempSet.isEmpty()) {
                        param.setValueSet(tempSet);
                    }
                    // Re-read after the possible replacement so that the add or remove below works
                    // on the set the param now holds.
                    set = param.getValueSet();
                } else {
                    // An empty single value returns early, which also skips the presenter map
                    // update and the closing debug log.
                    if (TextUtils.isEmpty(param.getValue())) {
                        return;
                    } else if (!param.getValue().contains(",")) {
                        set = new HashSet<>();
                        set.add(param.getValue());
                    } else {
                        // A comma-joined single value such as "1,2" is split into {"1", "2"},
                        // stored, and read back as the working set.
                        tempSet.addAll(Arrays.asList(param.getValue().split(",")));
                        param.setValueSet(tempSet);

                        set = param.getValueSet();
                    }
                }

                if (set != null) {
                    if (selected) {
                        set.add(params.value);
                    } else {
                        set.remove(params.value);
                    }
                    param.setValueSet(set);
                }
            } else {
                if (!selected) {
                    searchParam.removeParamSetValue(params.key, params.value);
                } else {
                    searchParam.addParamSetValue(params.key, params.value);
                }
            }
        } else if (selected){
            searchParam.addParamSetValue(params.key, params.value);
        }

        if (mSimilarPresenter != null) {
            // Stores the param object itself, which is null when a deselect found no existing key.
            mSimilarPresenter.mTopFilterKeyMap.put(params.key, searchParam.getParam(params.key));
        }

        if (SearchLogger.isDebug) {
            SearchLogger.debug(TAG, "setSearchTopFilterParam: " + searchParam.getParams());
        }
    }

    private void onLoadNewPage() {
        // Drops the request while a task is running, so the params already changed by the caller
        // apply only to the next search.
        if (mDataSource.isTaskRunning()) {
            return;
        }

        showLoadingView();
        mDataSource.doNewSearch();
    }

    private void onLoadNextPage() {
        // Three cases: no last result only logs; a last page shows the no-more footer; otherwise
        // it asks the datasource for the next page and returns without logging.
        String logMessage;
        if (mDataSource.getLastSearchResult() == null) {
            logMessage = "onLoadNextPage: mDataSource.getLastSearchResult() is null";
        } else if (mDataSource.getLastSearchResult().getMainInfoExt().noMorePages) {
            mDxListContainer.showNoMoreFooter();
            logMessage = "onLoadNextPage: lasSearchResult.getMainInfoExt().noMorePages is false,this =" + this;
        } else {
            boolean isSuccess = mDataSource.doNextPageSearch();
            if (SearchLogger.isDebug) {
                SearchLogger.info(TAG, "onLoadNextPage: triggerRequestSuccess=" + isSuccess + ",this=" + this);
            }
            return;
        }

        SearchLogger.info(TAG, logMessage);
    }

    private void bindData(AbsSearchDatasource dataSource) {
        if (dataSource.getLastSearchResult() instanceof LasSearchResult) {
            LasSearchResult lastSearchResult = (LasSearchResult) dataSource.getLastSearchResult();
            // Binds when the result succeeded, or when a later page failed, which bindDxList then
            // handles with a retry footer. Headers are rebuilt only for page 1, and a failed or
            // non-Las first page shows the error view.
            if (!lastSearchResult.isFailed() || lastSearchResult.getPageNo() != 1) {
                if (lastSearchResult.getPageNo() == 1) {
                    bindStickHeader(lastSearchResult);
                    addListHeadersToCellList(lastSearchResult);
                }
                bindDxList(dataSource);
                return;
            }
        }

        showErrorView();
    }

    /**
     * 把listHeader中的模块加到cell列表头部
     */
    private void addListHeadersToCellList(BaseSearchResult baseSearchResult) {
        // Walks the headers from last to first and inserts each at index 0, so the final order
        // matches listHeaders. For example, [A, B] inserts B, then A, giving A, B, and then the
        // cells. Modules already in the cells are skipped, so a second call adds no duplicates.
        List<String> listHeaders = baseSearchResult.getMainInfo().layoutInfo.listHeaders;
        if (!listHeaders.isEmpty()) {
            int headerCount = 0;
            for (int i = listHeaders.size() - 1; i >= 0; i--) {
                BaseTypedBean mod = baseSearchResult.getMod(listHeaders.get(i));

                if (mod instanceof BaseCellBean && !baseSearchResult.getCells().contains(mod)) {
                    headerCount++;
                    baseSearchResult.addCell((BaseCellBean) mod, 0);
                }
            }

            // Counts only the cells this call inserted; when listHeaders is empty the earlier
            // count is kept.
            mListHeaderCount = headerCount;
        }
    }

    private void bindDxData(@NonNull LasSearchResult lastSearchResult) {
        // A first page replaces the adapter content through v(); later pages are appended after
        // the existing cards.
        if (lastSearchResult.getPageNo() <= 1) {
            mDxListContainer.getListAdapter().v();
        }
        List<TypedObject> adaptDataList = adaptDxData(lastSearchResult);
        if (!adaptDataList.isEmpty()) {
            mDxListContainer.getListAdapter().t(adaptDataList);
            if (lastSearchResult.getPageNo() == 1) {
                mDxListContainer.scrollToTop();
            }
        } else if (lastSearchResult.getPageNo() <= 1) {
            if (onResultFailedOrEmptyListener != null) {
                onResultFailedOrEmptyListener.onFailed();
            }
            mIsEmptyResult = true;
            showErrorView();
        }
    }

    private void bindDxList(AbsSearchDatasource dataSource) {
        // Events can arrive before the view is built; with no list there is nothing to bind.
        if (mDxListContainer == null) {
            return;
        }

        mDxListContainer.hideLoading();

        if (dataSource == null || !(dataSource.getLastSearchResult() instanceof LasSearchResult) ||
                !(dataSource.getTotalSearchResult() instanceof LasSearchResult)) {
            showErrorView();
            return;
        }

        LasSearchResult lastSearchResult = (LasSearchResult) (dataSource.getLastSearchResult());
        LasSearchResult totalResult = (LasSearchResult) (dataSource.getTotalSearchResult());

        // A failed page with cards already shown gets the load-more error layout, whose retry
        // calls loadMore, and a loading footer. A failure with no cards shows the error view.
        if (lastSearchResult.isFailed()) {
            if (totalResult.hasListResult()) {
                setCustomLoadMoreError(false);
                mDxListContainer.showLoadingFooter();
            } else {
                showErrorView();
            }
        } else {
            bindDxData(lastSearchResult);

            // The no-more footer is shown after the cards are bound, so it sits under the last
            // page.
            if (lastSearchResult.getMainInfoExt().noMorePages) {
                mDxListContainer.showNoMoreFooter();
            }
        }
    }

    /**
     * 绑定首屏数据列表
     */
    private void bindInitDxList(@NonNull LasSearchResult lastSearchResult) {
        // Binds the preloaded first screen. With cards, it replaces the adapter content and
        // reapplies the page layout. With none, it hides the list, shows the empty container and
        // builds the recommendation list.
        if (mDxListContainer == null) {
            SearchLogger.info(TAG, "bindInitDxList: mDxListContainer is null");
            return;
        }
        List<TypedObject> adaptDataList = adaptDxData(lastSearchResult);
        if (mDxListContainer.getListAdapter() != null && !adaptDataList.isEmpty()) {
            mDxListContainer.getListAdapter().v();
            mDxListContainer.hideLoading();
            mDxListContainer.getListAdapter().t(adaptDataList);
            mDxListContainer.setPageLayout(mDxPageLayout);

            // A first screen that is already the last page also notifies the failed-or-empty
            // listener, not only the empty case below.
            if (lastSearchResult.getMainInfoExt().noMorePages) {
                if (onResultFailedOrEmptyListener != null) {
                    onResultFailedOrEmptyListener.onFailed();
                }
                mDxListContainer.showNoMoreFooter();
            }

            // The AI title rows are shown only for TPP image search with image search mode "c";
            // either way they are set explicitly, so an earlier state does not linger.
            if (mSimilarPresenter.isTppImageSearch() && TextUtils.equals("c", SearchConstants.getImageSearchMode())){
                mShowView.setVisibility(View.VISIBLE);
            } else {
                mShowView.setVisibility(View.GONE);
            }

        } else {
            if (onResultFailedOrEmptyListener != null) {
                onResultFailedOrEmptyListener.onFailed();
            }
            if (mDxListContainer != null) {
                mDxListContainer.getListAdapter().v();
                mDxListContainer.setVisibility(View.INVISIBLE);
            }
            mNoResultContainer.setVisibility(View.VISIBLE);
            showRecommend();
            if (mSimilarPresenter.isTppImageSearch() && TextUtils.equals("c", SearchConstants.getImageSearchMode())){
                mShowErrorView.setVisibility(View.VISIBLE);
            } else {
                mShowErrorView.setVisibility(View.GONE);
            }
        }
    }

    private void initPageLayout() {
        // Zero top and bottom margins; the 18dp top gap is added separately by adaptDxData when
        // there are no headers at all.
        mDxPageLayout = new DxPageLayout();
        mDxPageLayout.marginTop = 0.0;
        mDxPageLayout.marginBottom = 0;
    }

    private void setCustomLoadMoreError(boolean isNoMoreResult) {
        // Only ever called here with false, so the load-more error layout is the one used. Its a()
        // callback calls the adapter's A() and then loadMore to request the page again.
        mDxListContainer.getListAdapter().setError(
                isNoMoreResult ? R.layout.las_dx_container_load_no_more_result : R.layout.las_dx_container_load_more_error,
                new RecyclerArrayAdapter.OnErrorListener() {
                    @Override
                    public void a() {
                        mDxListContainer.getListAdapter().A();
                        loadMore();
                    }

                    @Override
                    public void b() {

                    }
                });
    }

    private void initListView() {
        // similarParams is passed only in the similar-item branch and stays null unless the host
        // is a SimilarActivity.
        JSONObject similarParams = null;
        if (getActivity() instanceof SimilarActivity) {
            similarParams = ((SimilarActivity) getActivity()).getSimilarParams();
        }
        // TPP image search uses the photo-search scene with no item or category; otherwise the
        // item_id and categoryId biz params identify the source item.
        if (mSimilarPresenter.isTppImageSearch()) {
            mAdapter = new MrvSearchRecommendAdapter(getView().getContext(), Scene.BIZ_PHOTO_SEARCH_RESULT, "", "", null);
        } else {
            mAdapter = new MrvSearchRecommendAdapter(getView().getContext(), Scene.BIZ_SIMILAR_RESULT, mPageModel.getBizParams().get("item_id"),mPageModel.getBizParams().get("categoryId"), similarParams);
        }
        // Built with horizontal orientation and switched to vertical right away, so items stack
        // vertically; the manager is told which RecyclerView it nests in.
        NestedLinearLayoutManager linearLayoutManager = new NestedLinearLayoutManager(RecyclerView.HORIZONTAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setNestedRecyclerView(mNoResultRecyclerView);
        mNoResultRecyclerView.setLayoutManager(linearLayoutManager);
        mNoResultRecyclerView.setAdapter(mAdapter);
        mNoResultRecyclerView.setItemAnimator(null);
        // Returning false leaves the touch to normal handling; the listener only moves focus to
        // the list and clears a focused child.
        mNoResultRecyclerView.setOnTouchListener((v, event) -> {
            mNoResultRecyclerView.requestFocus();
            if (mNoResultRecyclerView.getFocusedChild() != null) {
                mNoResultRecyclerView.getFocusedChild().clearFocus();//触摸时清除焦点
            }
            return false;
        });
        // Tip and button texts follow the same TPP image search check that chose the scene above.
        if (mSimilarPresenter.isTppImageSearch()) {
            mAdapter.setKeywordTip(LazGlobal.application.getResources().getString(R.string.las_zaldelio_photo_search_result_empty));
            mAdapter.setRetrySearchBtnContent(LazGlobal.application.getResources().getString(R.string.las_zaldelio_photo_search_search_item));
        } else {
            mAdapter.setKeywordTip(LazGlobal.application.getResources().getString(R.string.las_similar_no_result_list_header_tips));
            mAdapter.setRetrySearchBtnContent(LazGlobal.application.getResources().getString(R.string.las_similar_no_result_list_header_btn_content));
        }
        String spmModule = mPageModel.getSpmB();
        String pageName = mPageModel.getPageName();
        // The switch listener gets this fragment, so the try-image-search action can reach back
        // into it.
        mAdapter.bindTryImageSearch(pageName, spmModule, new SwitchClickListener(2, this, spmModule));
        mAdapter.setSize(2);
    }

    /**
     * Static entry point to the private camera handler; the fragment must already be set up
     * through newInstance, because the handler uses the presenter and page model.
     */
    public static void handleCameraButtonClick(SimilarChildFragment fragment, String spmfc, View view) {
        fragment.onCameraButtonClicked(spmfc, view);
    }


    //初始化列表的监听
    private void initListListener() {
        // Idle scrolling reports the page as shown and dragging reports it hidden; settling
        // changes nothing, and no report is made when there is no presenter.
        mDxListContainer.addScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mSimilarPresenter != null) {
                        mSimilarPresenter.onPageShow();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mSimilarPresenter != null) {
                        mSimilarPresenter.onPageHide();
                    }

                }
            }
        });
    }

    private void initListContainer() {
        // The page layout must exist before setPageLayout, so initPageLayout runs first.
        initPageLayout();
        mDxListContainer.setPageLayout(mDxPageLayout);

        IDxListContainer.InitConfig initConfig = new IDxListContainer.InitConfig();
        // The adapter gets the same monitor as the fragment, so list and page events report to one
        // SimilarMonitor.
        SimilarAdapter listAdapter = new SimilarAdapter(getContext());
        listAdapter.setMonitor(mTrackEvent);

        initConfig.bizName = "search";
        initConfig.adapter = listAdapter;
        initConfig.enableLoading = true;
        initConfig.enableWaterFall = true;
        initConfig.disableLoadMore = false;
        initConfig.autoLayout = true;
        initConfig.enablePrefetch = true;
        initConfig.disablePullToRefresh = true;
        // Makes this fragment the controller, so the container's paging and reload requests reach
        // loadMore and reload.
        initConfig.controller = this;

        mDxListContainer.initWithConfig(initConfig);
    }

    private void initView(View baseView) {
        // Every id must exist in the child page layout; a missing one leaves a null field that
        // later binding dereferences.
        mDxListContainer = baseView.findViewById(R.id.similar_dx_list_layout);
        mStickyHeaderLayout = baseView.findViewById(R.id.similar_stick_header_layout);
        mStickyHeaderHorizontalLayout = baseView.findViewById(R.id.similar_stick_header_horizontal_layout);
        mShowView = baseView.findViewById(R.id.similar_search_AI_title);
        mNoResultContainer = baseView.findViewById(R.id.ll_empty_container);
        mShowErrorView = baseView.findViewById(R.id.similar_search_AI_title_error);
        mNoResultRecyclerView = baseView.findViewById(R.id.list_view);
        mNoResultRecyclerView.setNeedFixScroll(true);
    }

    private void addInitData(AbsSearchDatasource mDataSource) {
        // 首屏数据，有list header
        if (mDataSource == null || mDataSource.getLastSearchResult() == null || !(mDataSource.getLastSearchResult() instanceof LasSearchResult)) {
            if (onResultFailedOrEmptyListener != null) {
                onResultFailedOrEmptyListener.onFailed();
            }
            showErrorView();
            return;
        }
        LasSearchResult mixTabSearchResult = (LasSearchResult) mDataSource.getLastSearchResult();

        // A failed preloaded result is reported to the listener and shows the error view without
        // binding headers.
        if (mixTabSearchResult.isFailed()) {
            if (onResultFailedOrEmptyListener != null) {
                onResultFailedOrEmptyListener.onFailed();
            }
            showErrorView();
            return;
        }

        // Passes the result's srp name and search scenario to the host activity, but only when the
        // host is a SimilarActivity and the ext info exists.
        if (getActivity() instanceof SimilarActivity && mDataSource.getLastSearchResult() != null) {
            SimilarActivity activity = (SimilarActivity)getActivity();
            MainInfoExt mainInfoExt = ((LasSearchResult)mDataSource.getLastSearchResult()).getMainInfoExt();
            if (mainInfoExt != null) {
                activity.setSrpName(mainInfoExt.srpName);
                activity.setSearchScenario(mainInfoExt.searchScenario);
            }
        }

        bindStickHeader(mixTabSearchResult);
        bindInitDxList(mixTabSearchResult);
    }

    /**
     * 绑定stick header的数据
     */
    private void bindStickHeader(@NonNull LasSearchResult searchResult) {
        // Rebuilds the sticky header area from the result's stickyHeaders. Each sort bar, top
        // filter or DX cell module is bound and counted, and other types are skipped. When the
        // list is empty, the existing header views are left as they are and only the count is
        // reset to zero.
        List<String> stickyHeaders = searchResult.getMainInfo().layoutInfo.stickyHeaders;
        int stickyHeaderElementCount = 0;
        if (!stickyHeaders.isEmpty()) {
            // 清除之前绑定的sticky header.
            mStickyHeaderLayout.removeAllViews();
            mStickyHeaderHorizontalLayout.removeAllViews();
            mStickyHeaderLayout.addView(mStickyHeaderHorizontalLayout);

            // Removes the "tab" entry from the result's own list, so it never produces a view and
            // the padding lookups below index the list without it.
            stickyHeaders.remove("tab");
            for (int i = 0; i < stickyHeaders.size(); i++) {
                String stickyHeadersStr = stickyHeaders.get(i);
                TypedBean stickyBean = searchResult.getMod(stickyHeadersStr);
                if (stickyBean instanceof LasSrpSortBarBean) {
                    LasSrpSortBarBean sortBarBean = (LasSrpSortBarBean) stickyBean;
                    bindSortBar(sortBarBean, searchResult);
                    stickyHeaderElementCount++;
                } else if (stickyBean instanceof LasSrpTopFilterBean) {
                    LasSrpTopFilterBean topFilterBean = (LasSrpTopFilterBean) stickyBean;
                    bindTopFilter(topFilterBean, searchResult);
                    stickyHeaderElementCount++;
                } else if (stickyBean instanceof DxCellBean) {
                    DxCellBean cellBean = (DxCellBean) stickyBean;
                    bindDxStickHeader(cellBean, searchResult);
                    stickyHeaderElementCount++;
                }

            }
        }

        mStickyHeaderCount = stickyHeaderElementCount;

        if (getContext() == null) {
            return;
        }
        // 6dp top and bottom padding, except 0 on a side whose outermost module is a DX cell. A
        // count above zero means the list is not empty, so get(0) and the last index are valid.
        if (stickyHeaderElementCount > 0) {
            TypedBean firstStickyBeanType = searchResult.getMod(stickyHeaders.get(0));
            int paddingTop = firstStickyBeanType instanceof DxCellBean ? 0 :
                    getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_6dp);
            TypedBean lastStickyBeanType = searchResult.getMod(stickyHeaders.get(stickyHeaders.size() - 1));
            int paddingBottom = lastStickyBeanType instanceof DxCellBean ? 0 :
                    getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_6dp);

            mStickyHeaderLayout.setPadding(mStickyHeaderLayout.getPaddingStart(), paddingTop,
                    mStickyHeaderLayout.getPaddingEnd(), paddingBottom);
        }
    }

    private void bindSortBar(LasSrpSortBarBean sortBarBean, @NonNull LasSearchResult searchResult) {
        // Views need a context; without one the sort bar is neither created nor counted as
        // missing.
        if (getContext() == null) {
            return;
        }

        mSortBarView = new SortBarView(getContext());
        // An inline experiment value of "0" stacks the sort bar vertically in mStickyHeaderLayout;
        // any other value, including null, puts it in the horizontal row.
        LinearLayout stickyHeaderLayout = (TextUtils.equals("0", searchResult.getMainInfoExt().getExpFromExpParams("image_srp_topfilter_inline")) ? mStickyHeaderLayout : mStickyHeaderHorizontalLayout);
        stickyHeaderLayout.addView(mSortBarView);

        // addView without params gives the child the parent LinearLayout's default params, so this
        // cast holds; the left and right margins are kept and top and bottom become 6dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSortBarView.getLayoutParams();
        int parentMarginLeft = layoutParams.leftMargin;
        layoutParams.setMargins(parentMarginLeft, getContext().getResources()
                .getDimensionPixelSize(R.dimen.laz_ui_adapt_6dp), layoutParams.rightMargin,
                getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_6dp));
        mSortBarView.setLayoutParams(layoutParams);

        mSortBarView.bindData(sortBarBean, searchResult, mPageModel.getBizParams(), getActivity(), this);
    }

    private void bindTopFilter(LasSrpTopFilterBean view, @NonNull LasSearchResult lasSearchResult) {
        if (getContext() == null) {
            return;
        }
        // Any inline value other than "0" gives the drop-list filter, which uses the first
        // topFilters entry or an empty bean as its default. A value of "0" renders every entry in
        // a TopFilterView under the sort bar.
        if (!TextUtils.equals("0", lasSearchResult.getMainInfoExt().getExpFromExpParams("image_srp_topfilter_inline"))) {
            mTopFilterViewV2 = new TopFilterDropListView(getContext());
            mTopFilterViewV2.setTopFilterPopupCallback(this);

            // mDefaultTopFilterItemBean is what the reset and done callbacks walk later, so it
            // must point to the same bean that was bound to the panel.
            TopFilterItemBean topFilterBean = view.topFilters.isEmpty() ? new TopFilterItemBean() : view.topFilters.get(0);
            mDefaultTopFilterItemBean = topFilterBean;

            mTopFilterViewV2.bind(topFilterBean, mPageModel.getBizParams(), mDataSource);
            mStickyHeaderHorizontalLayout.addView(mTopFilterViewV2);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mTopFilterViewV2.getLayoutParams();
            layoutParams.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_16dp),
                    getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_6dp),
                    layoutParams.rightMargin,
                    getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_6dp));
            mTopFilterViewV2.setLayoutParams(layoutParams);
        } else {
            mTopFilterView = new TopFilterView(getContext());
            mStickyHeaderLayout.addView(mTopFilterView);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTopFilterView.getLayoutParams();
            layoutParams.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12dp),
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin);
            mTopFilterView.setLayoutParams(layoutParams);
            mTopFilterView.renderItems(view.topFilters, lasSearchResult, mPageModel.getBizParams(), getActivity(), this);
        }
    }

    private void bindDxStickHeader(DxCellBean cellBean, @NonNull LasSearchResult searchResult) {
        DxCardItem cardItem = cellBean.dxCardItem;
        SimpleDxContainer tempContainer = new SimpleDxContainer(getContext());
        // The container is added to the sticky layout only after a successful render, so a failed
        // render leaves no view behind, yet the module was already counted by bindStickHeader.
        tempContainer.setOnDxRenderListener(new OnDxRenderListener() {
            @Override
            public void onRenderSuccess(ViewGroup container) {
                mStickyHeaderLayout.addView(tempContainer);
            }

            @Override
            public void onRenderFailed(int i) {
                SearchLogger.info(TAG, "bindDxStickHeader: onRenderFailed i=" + i);
            }
        });
        tempContainer.registerEventListener("similarChild", (o, o2) -> {

        });

        // Template name, url and version come from the datasource's template for the card when it
        // knows one; otherwise the card keeps its own template fields.
        TemplateBean templateBean = mDataSource.getTemplate(cardItem.templateName);
        if (templateBean != null) {
            cardItem.template.name = templateBean.templateName;
            cardItem.template.url = templateBean.url;
            cardItem.template.version = templateBean.version;
        }

        String pvid = "";
        if (mDataSource != null && mDataSource.getTotalSearchResult() != null) {
            pvid = mDataSource.getTotalSearchResult().getFirstPvid();
        }
        // Index -1 marks a sticky header rather than a list position when the card's tracking is
        // set up.
        com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.trackItemClick(mDataSource, cardItem, searchResult, mPageModel, -1);

        tempContainer.bindData(cardItem, "search");

        // After binding, the page name is pushed into the card's mutable data so that its
        // expressions can read it.
        Chameleon chameleon = tempContainer.getChameleonContainer().getChameleon();
        Map<String, Object> extendData = new HashMap<>();
        extendData.put("pageName", mPageModel.getPageName());
        chameleon.updateMutableData(null, extendData);
    }

    private boolean needAdjustMarginTop(@NonNull BaseSearchResult searchResult) {
        // True only for a first page with no sticky or list headers and an attached list; the
        // counts come from the binding that ran just before.
        return searchResult.getPageNo() == 1 && mStickyHeaderCount == 0 && mListHeaderCount == 0 &&
                mDxListContainer != null && getContext() != null;
    }

    private List<TypedObject> adaptDxData(@NonNull LasSearchResult searchResult) {
        // Turns each cell into a DxCardItem. Product cells get click arguments, a stream id and
        // encoded page params. Every card gets paging fields and the fixed goods-card template,
        // and cards with no template name are skipped.
        List<TypedObject> dxCardItemList = new ArrayList<>();
        List<BaseCellBean> cellsList = searchResult.getCells();

        // Falls back to "image" only when the last result is missing or has no ext info; an ext
        // info without a scenario gives null.
        String searchScenario = "image";
        BaseSearchResult ls = mDataSource.getLastSearchResult();
        if(ls != null && ls instanceof LasSearchResult) {
            LasSearchResult lasSearchResult = (LasSearchResult) ls;
            if(lasSearchResult.getMainInfoExt() != null) {
                searchScenario = lasSearchResult.getMainInfoExt().searchScenario;
            }
        }
        for (int i = 0; i< cellsList.size(); i++ ) {
            BaseCellBean baseCellBean = cellsList.get(i);
            DxCellBean dxCellBean = new DxCellBean();

            if (baseCellBean instanceof ProductCellBean) {
                ProductCellBean productCellBean = (ProductCellBean)baseCellBean;
                JSONObject jsonObject = productCellBean.data;
                if (jsonObject != null) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "pvid -> " + pvid);
                    // clickArgs carries the static pvid, the srp name and URL-encoded utLogMap,
                    // and the search scenario; an exception while filling it is swallowed, keeping
                    // whatever was already put.
                    JSONObject clickArgs = new JSONObject();
                    clickArgs.put("pvid", pvid);
                    JSONObject utLogMap = null;
                    try {
                        utLogMap = jsonObject.getJSONObject("utLogMap");
                        if (utLogMap != null) {
                            clickArgs.put("srp_name", utLogMap.getString("srp_name"));
                            clickArgs.put("utLogMap", URLEncoder.encode(utLogMap.toJSONString(),"UTF-8"));
                        }
                        clickArgs.put("search_scenario", searchScenario);
                    } catch (Throwable throwable) {

                    }

                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "data -> " + jsonObject.toJSONString());
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "getActivity() instanceof SearchBaseActivity -> " + (getActivity() instanceof SearchBaseActivity));
                    // Stream id and similar params are added only when the host is a
                    // SearchBaseActivity; the params are URL-encoded, and on an encoding error
                    // they are stored as raw JSON.
                    if (getActivity() instanceof SearchBaseActivity) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "((SearchBaseActivity)getActivity()).getSessionIdManager().getSessionIdSequence() -> " + ((SearchBaseActivity)getActivity()).getSessionIdManager().getSessionIdSequence());
                        jsonObject.put("streamId",((SearchBaseActivity)getActivity()).getSessionIdManager().getSessionIdSequence());
                        clickArgs.put("streamId", ((SearchBaseActivity)getActivity()).getSessionIdManager().getSessionIdSequence());
                        try {
                            String params = URLEncoder.encode(((SimilarActivity) getActivity()).getSimilarParams().toJSONString(), "UTF-8");
                            jsonObject.put("params", params);
                        } catch (UnsupportedEncodingException e) {
                            jsonObject.put("params", ((SimilarActivity) getActivity()).getSimilarParams().toJSONString());
                        }
                    }
                    jsonObject.put("clickArgs", clickArgs);
                }
                dxCellBean.data = jsonObject;
                dxCellBean.icons = productCellBean.icons;
                dxCellBean.pageNo = productCellBean.pageNo;
                dxCellBean.pagePos = productCellBean.pagePos;
                dxCellBean.pageSize = productCellBean.pageSize;

                dxCellBean.dxCardItem.data = jsonObject;
                dxCellBean.dxCardItem.templateName = "arise_biz_search_goods_card_1v2";

            }

            DxCardItem dxCardItem = dxCellBean.dxCardItem;
            try {
                // 补充分页相关字段
                JSONObject itemJsonObj = dxCardItem.data;
                itemJsonObj.put("pageIndex", dxCellBean.pageNo);
                // pagePos is reduced to the position within its page: pagePos 25 with pageSize 20
                // gives 5, while listno keeps 25. A pageSize of 0 throws, and the catch leaves
                // only pageIndex set.
                itemJsonObj.put("pagePos", dxCellBean.pagePos % dxCellBean.pageSize);
                itemJsonObj.put("listno", dxCellBean.pagePos);
                itemJsonObj.put("pageSize", dxCellBean.pageSize);
                JSONObject nextPageProperties = new JSONObject();
                // Only utparam-url is carried over into nextPageProperties; without it an empty
                // object is stored.
                JSONObject utparamUrl = itemJsonObj.getJSONObject("utparam-url");
                if (utparamUrl != null) {
                    nextPageProperties.put("utparam-url", utparamUrl);
                }
                itemJsonObj.put("nextPageProperties", nextPageProperties);
            } catch (Exception e) {
            }
            // Fixed template values are written for every card; adaptDxCardItem later replaces
            // them when the datasource has a template bean for the card's name.
            dxCardItem.template.name = "nt_product_grid";
            dxCardItem.template.templateName = "arise_biz_search_goods_card_1v2";
            dxCardItem.template.url = "https://arise-dx-content.slatic.net/l_pub/arise_biz_search_goods_card_1v2/1720591340084/arise_biz_search_goods_card_1v2.zip";
            dxCardItem.template.version = "51";
            if (TextUtils.isEmpty(dxCardItem.templateName)) {
                SearchLogger.info(TAG, "adaptDxData: dxCardItem.templateName is null. dxCardItem=" + dxCardItem);
                continue;
            }

            // The list position is the cell's index in the total result minus the list header
            // count. For example, total cells [H1, H2, P0, P1] with 2 headers give P1 index 1.
            // List-header modules and an empty total result get -1.
            int index = !isListHeaderModule(dxCardItem.templateName, searchResult) &&
                    mDataSource.getTotalSearchResult() != null && !mDataSource.getTotalSearchResult()
                    .getCells().isEmpty() ?
                    mDataSource.getTotalSearchResult().getCells().indexOf(baseCellBean) - mListHeaderCount : -1;

            adaptDxCardItem(dxCardItem, searchResult, index, "list", "list");

            dxCardItemList.add(dxCardItem);
        }

        if (needAdjustMarginTop(searchResult)) {
            // Adds an 18dp top margin to the list; the cast needs the list container to sit
            // directly in a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDxListContainer.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
            mDxListContainer.setLayoutParams(layoutParams);
        }
        return dxCardItemList;
    }

    private void adaptDxCardItem(DxCardItem dxCardItem, @NonNull LasSearchResult searchResult, int insertIndex, String cardType, String cartSource) {
        // Looks up the template bean by the card's template name and applies it together with the
        // layout and tracking; a null bean keeps the card's current template.
        TemplateBean templateBean = mDataSource.getTemplate(dxCardItem.templateName);
        adaptDxCardItemWithTemplateBean(dxCardItem, searchResult, insertIndex, templateBean, cardType, cartSource);
    }

    /**
     * 根据templateBean获取相应的DxCardItem的template的所有信息
     */
    private void adaptDxCardItemWithTemplateBean(DxCardItem dxCardItem, @NonNull LasSearchResult searchResult, int insertIndex, TemplateBean templateBean, String cardType, String cartSource) {
        // List-header modules span one full-width column with no margins. xsearchFullspan cards
        // also span one column with no side margins. Other cards use the result's column count, a
        // 12 left margin and a 9 column gap. All non-header cards get a row margin of 12.
        if (templateBean != null) {
            dxCardItem.template.name = templateBean.templateName;
            dxCardItem.template.url = templateBean.url;
            dxCardItem.template.version = templateBean.version;
        }

        if (isListHeaderModule(dxCardItem.templateName, searchResult)) {
            dxCardItem.columnCount = 1;
            dxCardItem.leftMargin = 0;
            dxCardItem.rightMargin = 0;
            dxCardItem.rowMargin = 0;
        } else {
            boolean isXsearchFullspan = dxCardItem.isValid() && dxCardItem.data
                    .getBooleanValue("xsearchFullspan");
            if (isXsearchFullspan) {
                dxCardItem.columnCount = 1;
                dxCardItem.leftMargin = 0;
                dxCardItem.rightMargin = 0;
                dxCardItem.columnMargin = 0;
            } else {
                dxCardItem.columnCount = searchResult.getMainInfo().column;
                dxCardItem.leftMargin = 12;
                dxCardItem.rightMargin = 0;
                dxCardItem.columnMargin = 9;
            }
            dxCardItem.rowMargin = 12;
        }

        String pvid = "";
        if (mDataSource.getTotalSearchResult() != null) {
            pvid = mDataSource.getTotalSearchResult().getFirstPvid();
        }

        // Click tracking is attached with the list position worked out by the caller, -1 for
        // headers, or the header-shifted index for inserted cards.
        com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.trackItemClick(mDataSource, dxCardItem, searchResult, mPageModel,insertIndex);

    }

    /**
     * 判断模块是否属于listHeader
     */
    private boolean isListHeaderModule(String moduleType, BaseSearchResult searchResult) {
        // True when any list-header module's type equals the given name. Nothing matches when the
        // result has no templates or the name is empty, and missing modules are skipped.
        List<String> listHeaderList = searchResult.getMainInfo().layoutInfo.listHeaders;

        if (searchResult.getTemplates() != null) {
            for (int i = 0; i < listHeaderList.size(); i++) {
                TypedBean listHeaderbean = searchResult.getMod(listHeaderList.get(i));
                if (listHeaderbean != null) {
                    if (!TextUtils.isEmpty(moduleType) && moduleType.equals(listHeaderbean.type)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void notifyInsertCard(JSONObject modData, int insertIndex, JSONObject templateInfo) {
        // Insert requests before any search has completed are only tracked with a failure reason,
        // never queued.
        if (mDataSource == null || mDataSource.getTotalSearchResult() == null) {
            Map<String, String> args = new HashMap<>();
            args.put("failed reason", mDataSource == null ? "mDataSource is null" :
                    "mDataSource.getTotalSearchResult() is null");
            AiosTracker.trackEvent(TAG, UT_INSERT_CARD_FAILED, "", "", args);
            return;
        }

        insertCell(mDataSource.getTotalSearchResult(), modData, insertIndex, templateInfo);
    }

    private void insertCell(@NonNull LasSearchResult searchResult, JSONObject modData, int insertIndex, JSONObject templateInfo) {
        // Stays empty on success, because success returns early; every other path ends in one
        // failure event with its reason.
        String failedReason = "";
        if (searchResult.getCellsCount() <= 0) {
            failedReason = "totalResult.getCellsCount() <= 0";
        } else {
            BaseCellBean baseCellBean;

            String type = modData.getString("tItemType");
            // Types starting with laz_dx or laz_search are parsed as DX cells; anything else goes
            // through the result's general parser chain and is cast to BaseCellBean.
            boolean isDx = !TextUtils.isEmpty(type) && (type.startsWith("laz_dx") || type.startsWith("laz_search"));
            if (isDx) {
                //  处理DX数据
                baseCellBean = DxCellParserHolder.parse(modData, searchResult);
            } else {
                baseCellBean = (BaseCellBean) searchResult.c().b().b(modData, searchResult, null);
            }

            if (baseCellBean == null) {
                failedReason = "cell is null";
            } else {
                // insertIndex counts from 1. For example, 3 inserts at list index 2, and 0 or less
                // fails with "index < 0".
                int index = insertIndex - 1;
                if (index < 0) {
                    failedReason = "index < 0";
                } else {
                    int pos = SearchUtils.insertPosition;

                    // Inserted DX cells are marked with the pop cart source and the inserted card
                    // type.
                    if (baseCellBean instanceof DxCellBean) {
                        ((DxCellBean) baseCellBean).cartSource = "pop";
                        ((DxCellBean) baseCellBean).cardType = "inserted";
                    }

                    // An index past the end appends instead, and index is updated to the real
                    // position; for example, 2 cells and insertIndex 5 put the cell at 2.
                    if (searchResult.getCells().size() > index) {
                        searchResult.getCells().add(index, baseCellBean);
                    } else {
                        searchResult.getCells().add(baseCellBean);
                        index = searchResult.getCells().size() - 1;
                    }

                    insertItemInDxList(searchResult, index, baseCellBean, templateInfo);
                    return;
                }
            }
        }

        Map<String, String> args = new HashMap<>();
        args.put("failed reason", failedReason);

        AiosTracker.trackEvent(TAG, UT_INSERT_CARD_FAILED, "", "", args);
    }

    /**
     * 在列表指定位置插入卡片
     */
    private void insertItemInDxList(@NonNull LasSearchResult searchResult, int insertIndex, BaseCellBean baseCellBean, JSONObject templateInfo) {
        // Shifts past the list-header cards in the adapter; for example, index 2 with one header
        // becomes 3.
        insertIndex += mListHeaderCount; // 要偏移mListHeaderCount宽度

        // 当前只处理DX类型
        if (!(baseCellBean instanceof DxCellBean)) {
            SearchLogger.info(TAG, "insertItemInDxList: item is not instanceof DxCellBean, item=" + baseCellBean);
            return;
        }

        DxCardItem dxCardItem = ((DxCellBean) baseCellBean).dxCardItem;
        if (TextUtils.isEmpty(dxCardItem.templateName)) {
            SearchLogger.info(TAG, "insertItemInDxList: templateName is null. dxCardItem=" + dxCardItem);
            return;
        }

        // Without templateInfo, the template comes from the datasource. Otherwise a bean is built
        // from templateInfo, with templateName falling back to its name key.
        if (templateInfo == null) {
            adaptDxCardItem(dxCardItem, searchResult, insertIndex, "inserted", "pop");
        } else {
            TemplateBean template = new TemplateBean();
            String name = templateInfo.getString("templateName");
            template.templateName = TextUtils.isEmpty(name) ? templateInfo.getString("name") : name;
            template.url = templateInfo.getString("url");
            template.version = templateInfo.getString("version");
            adaptDxCardItemWithTemplateBean(dxCardItem, searchResult, insertIndex, template, "inserted", "pop");
        }
        // The whole list is refreshed after z(), so every visible card is rebound, not only the
        // inserted one.
        mDxListContainer.getListAdapter().z(insertIndex, dxCardItem);
        mDxListContainer.getListAdapter().notifyDataSetChanged();
    }

    public void resetStickyHeader() {
        // Clears selection on each sort bar child, which must all be SortBarItemView or the cast
        // fails, and deselects the top filter; the search params are not changed here.
        if (mSortBarView != null) {
            for (int i = 0; i < mSortBarView.getChildCount(); i++) {
                ((SortBarItemView) mSortBarView.getChildAt(i)).clearSelection();
            }
        }
        if (mTopFilterView != null) {
            mTopFilterView.deselectAll();
        }
    }

    private void setTrackEvent(SimilarMonitor trackEvent) {
        mTrackEvent = trackEvent;
    }

    private void setSimilarPresenter(SimilarPresenter similarPresenter) {
        mSimilarPresenter = similarPresenter;
        // Sets the shared static pvid from the ext info rn of the presenter's last result; it is
        // left as it was when no result exists yet.
        if (mSimilarPresenter != null && mSimilarPresenter.getDataSource() != null && mSimilarPresenter.getDataSource().getLastSearchResult() != null) {
            pvid = mSimilarPresenter.getDataSource().getLastSearchResult().getMainInfoExt().rn;
        }
    }

    public void setPageModel(SimilarPageModel pageModel) {
        mPageModel = pageModel;
    }

    public void setOnResultFailedOrEmptyListener(OnResultFailedOrEmptyListener onResultFailedOrEmptyListener) {
        this.onResultFailedOrEmptyListener = onResultFailedOrEmptyListener;
    }

    private void setDataSource(LasDatasource dataSource, SimilarPresenter presenter, HashMap<String, String> params, String zone, String tab, String imageKey) {
        // A null datasource creates a new one from the page type in params, with the session
        // manager only when the host is a SearchBaseActivity. A given datasource is reused, its
        // result gets the list headers, and the first page is marked for direct binding.
        if (dataSource == null) {
            SessionIdManager sessionIdManager  = null;
            if (presenter.getActivity() instanceof SearchBaseActivity) {
                sessionIdManager = ((SearchBaseActivity)presenter.getActivity()).getSessionIdManager();
            }
            mDataSource = DataSourceFactory.getDataSource(params == null ? "" : com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.getPageType(params), sessionIdManager);
            if (params != null) {
               // Removing base64str before setParams keeps it out of the search params; params is
               // the page model's biz map, so the key is gone there too.
               params.remove("base64str");
            }
            mDataSource.setParams(params);
            SearchLogger.info(TAG, "setDataSource: new data source=" + mDataSource);
        } else {
            mDataSource = dataSource;
            if (mDataSource.getLastSearchResult() != null) {
                addListHeadersToCellList(mDataSource.getLastSearchResult());
            }
            mIsFirstPageLoad = true;
        }

        // Both paths end by setting the tab and zone on the current param, so every later search
        // from this fragment carries them.
        mDataSource.setParam("tab", tab);
        SearchParamImpl param = mDataSource.getCurrentParam();
        param.setParam("zone", zone);
    }



    private void showRecommend() {
        // Each call builds a new recommendation adapter and layout manager for the empty-result
        // list.
        initListView();
    }

    public boolean isDataSourceTaskRunning() {
        // Reports false when no datasource exists, so callers treat an unset fragment as idle.
        if (mDataSource == null) {
            return false;
        }
        return mDataSource.isTaskRunning();
    }

    /**
     * onFailed fires for a failed or missing first result, an empty first page or first screen,
     * and also when the first screen is already the last page.
     */
    public interface OnResultFailedOrEmptyListener {
        void onFailed();
    }

}
