/*
 * Drives the top-filter bar of the search results page. It turns chip taps and drop-list panel
 * events into search parameter changes on the scope datasource, starts a new search, and keeps the
 * chip beans and views in step. Tap handling branches on the bean type: switch and tab chips edit
 * parameters directly, while dropList chips open a panel widget and post a TopFilterClick event.
 * The panel later answers with Done, Reset or Dismiss events, which are handled here. dropListOpen
 * and selectedItem track the open panel across these calls. init must run first to register for
 * events and fill the bar from the preposeFilter module.
 */
package com.zalnotra.android.search.srp.topfilter;

import android.text.TextUtils;

import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.android.search.srp.SrpFactory;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.sortbar.event.SortBarEventMarkerE;
import com.zalnotra.android.search.srp.sortbar.event.SortBarHideTopFilterEvent;
import com.zalnotra.android.search.srp.topfilter.bean.LasSrpTopFilterBean;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.zalnotra.android.search.srp.topfilter.event.ClearSelectionEvent;
import com.zalnotra.android.search.srp.topfilter.event.ResetFiltersEvent;
import com.zalnotra.android.search.srp.topfilter.event.TopFilterEvent;
import com.zalnotra.android.search.srp.voucher.PopLayerBean;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.event.PageStateEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

import java.util.List;

public final class TopFilterPresenterImpl extends BaseWidgetPresenter<TopFilterView, TopFilterWidget> implements TopFilterPresenter {

    /**
     * True while a drop-list panel is showing for selectedItem. Cleared by resetDropListFlag or by
     * the Dismiss event.
     */
    private boolean dropListOpen;
    /**
     * The panel widget is created on the first dropList tap and is not created again by later
     * taps.
     */
    private boolean dropListInitialized = false;
    /**
     * The last dropList chip tapped. It is matched by showText, not by identity, to tell a repeat
     * tap from a tap on a new chip.
     */
    private TopFilterItemBean selectedItem;
    
    /**
     * Closes an open panel by posting an empty TopFilterItemAction event. It posts only while
     * dropListOpen is set, so calling it again when nothing is open posts nothing.
     */
    private void resetDropListFlag() {
        if (dropListOpen) {
            dropListOpen = false;

            TopFilterEvent.TopFilterItemAction dummyData = new TopFilterEvent.TopFilterItemAction();
            getWidget().postEvent(dummyData);
        }
    }
    
    @Override
    public final void onOptionClick(FilterItemView itemView, TopFilterItemBean itemBean, boolean isSelected) {

        // A tap is dropped, not queued, while the datasource has a task running. It is also
        // dropped while the current result's voucher pop layer is appearing.
        LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (ds.isTaskRunning()) {
            return;
        }
        LasSearchResult totalResult = ds.getTotalSearchResult();
        if (totalResult != null) {
            PopLayerBean popLayerBean = totalResult.getVoucherBean();
            if (null != popLayerBean && popLayerBean.isAppearing) {
                return;
            }
        }

        // Beans without a label are ignored. showText is also the key used to match repeat taps on
        // drop-list chips and the label used for click tracking.
        if(itemView == null || itemBean == null || TextUtils.isEmpty(itemBean.showText)) {
            return;
        }
        
        // Switch chip: flip the bean and its view, clear every key the chip owns, add its
        // key/value pairs back only when turning on, then search. For params [{k, v}], turning off
        // leaves k cleared. With no params no search runs, but the click is still tracked below.
        if("switch".equals(itemBean.type)){
            resetDropListFlag();
            itemBean.selected = isSelected;

            getIView().setItemSelected(itemView, isSelected);

            SearchParamImpl searchParam = ds.getCurrentParam();
            List<TopFilterItemBean.Params> paramList = itemBean.params;
            if (paramList != null && !paramList.isEmpty()) {
                for(TopFilterItemBean.Params params : paramList) {
                    searchParam.clearParamSetValue(params.key);
                }

                if (isSelected) {
                    for(TopFilterItemBean.Params params : paramList) {
                        searchParam.addParamSetValue(params.key, params.value);
                    }
                }

                // fromFilter marks the new search as coming from the top filter. The tab and
                // drop-list handlers set the same value.
                ds.setParam("fromFilter", "topfilter");
                ds.doNewSearch();
            }

        } else if("dropList".equals(itemBean.type)) {
            
            // 当前弹出层已显示，并且点击相同的view，则收起抽屉
            if (dropListOpen && selectedItem != null && itemBean.showText.equals(selectedItem.showText)){
                resetDropListFlag();
            } else {
                // A different chip was tapped, or no panel is open. Remember the chip, close any
                // panel still open, then open the panel for this chip.
                selectedItem = itemBean;
                
                resetDropListFlag();
                
                if(!dropListInitialized) {
                    dropListInitialized = true;
                    getWidget().openDropList();
                }
                // showArrowUp turns this chip's arrow up and hides the bar's bottom line. The
                // Dismiss handler puts both back through resetArrowState.
                getIView().showArrowUp(itemView);
                dropListOpen = true;

                // Carries the bar's root view, the tapped bean and its label to listeners of
                // TopFilterClick.
                TopFilterEvent.TopFilterClick event = new TopFilterEvent.TopFilterClick(getIView().getView(), itemBean, itemBean.showText);
                getWidget().postEvent(event);
            }

        } else if ("tab".equals(itemBean.type)){
            // Tab chip: like switch, but it also stores the tab value on the datasource and
            // deselects other tab chips. configValue collects the value of the tab param whether
            // the chip is being selected or deselected, and is tracked in place of showText.
            resetDropListFlag();
            itemBean.selected = isSelected;

            getIView().setItemSelected(itemView, isSelected);

            SearchParamImpl searchParam = ds.getCurrentParam();
            List<TopFilterItemBean.Params> paramList = itemBean.params;
            String configValue = "";
            if (paramList != null && !paramList.isEmpty()) {
                for(TopFilterItemBean.Params params : paramList) {
                    searchParam.clearParamSetValue(params.key);
                }

                if (isSelected) {
                    for (TopFilterItemBean.Params params : paramList) {
                        searchParam.addParamSetValue(params.key, params.value);
                        if ("tab".equals(params.key)) {
                            ds.setLocalTab(params.value);
                            configValue = params.value;
                        }
                    }
                }else{
                    for (TopFilterItemBean.Params params : paramList){
                        if ("tab".equals(params.key)) {
                            configValue = "" + params.value;
                        }
                    }
                    // Deselecting clears the local tab to an empty string. Selecting sets it from
                    // the tab param above.
                    ds.setLocalTab("");
                }
                ds.setParam("fromFilter", "topfilter");

                // The datasource is stored in the cache manager before the search starts, and only
                // in this branch.
                LasSrpCacheManager.getInstance().setScopeDs(ds);
                ds.doNewSearch();
            }

            // Marks every other tab chip as unselected when its first param value differs from
            // this chip's first param value, then rebinds the bar. For example, tapping the chip
            // with value B sets the chip with value A to selected=false, and B keeps the state set
            // earlier. Chips with no params, or with a null first key or value, are left as they
            // are.
            if (paramList != null && paramList.size() != 0) {
                LasSrpTopFilterBean bean = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().getmSortBarBean();
                if (bean == null) {
                    getCore().log().error("LasSrpTopFilterPresenter", "sortBarBean is null");
                } else {
                    List<TopFilterItemBean> topFilters = bean.topFilters;
                    if (!topFilters.isEmpty()) {
                        for (int i = 0; i < topFilters.size(); i++) {
                            TopFilterItemBean filterItemBean = topFilters.get(i);
                            if (filterItemBean == null) {
                                continue;
                            }
                            List<TopFilterItemBean.Params> tempParamList = filterItemBean.params;
                            if (tempParamList == null || tempParamList.isEmpty()) {
                                continue;
                            }
                            TopFilterItemBean.Params tempParams = tempParamList.get(0);
                            if (tempParams == null || tempParams.key == null || tempParams.value == null) {
                                continue;
                            }
                            if (paramList.get(0) != null && !tempParams.value.equals(paramList.get(0).value)
                                    && "tab".equals(filterItemBean.type)) {
                                filterItemBean.selected = false;
                            }
                        }
                        // Rebuilds every chip view from the beans so the deselections show.
                        getIView().setItems(bean.topFilters);
                    }
                }
            }
            // Tab clicks are tracked with the tab value and return here, skipping the showText
            // tracking at the end.
            SearchTrackHelper.trackTopFilterClick((LasModelAdapter) getWidget().getModel(),
                    configValue);
            return;
        } else {
            // Unknown types change nothing and are not tracked.
            return;
        }
        // Reached only by the switch and dropList branches.
        SearchTrackHelper.trackTopFilterClick((LasModelAdapter) getWidget().getModel(),
                itemBean.showText);
    }

    /**
     * Applies the panel's confirmed choices. Each sub-item's clickSelected becomes selected, and
     * the parent's num and singleShowText are worked out again. For example, confirming A and C
     * gives selected=true, num=2 and singleShowText=C, because the last selected one wins. Then
     * every sub-item's pairs are removed and only the selected ones are added back, so deselected
     * options drop out of the search.
     */
    public void onEventMainThread(TopFilterEvent.TopFilterDropListDone doneEvent) {

        TopFilterItemBean item = doneEvent.item;
        if (item == null) {
            return;
        }

        TopFilterItemBean.SubList subList = item.subList;
        if(subList == null) {
            return;
        }

        List<TopFilterItemBean> subItems = subList.data;
        if(subItems == null) {
            return;
        }

        // Reset before counting, so a Done with nothing chosen leaves the chip unselected with num
        // 0.
        item.num = 0;
        item.selected = false;
        for(TopFilterItemBean item4Bean : subItems) {
            item4Bean.selected = item4Bean.clickSelected;
            if(item4Bean.selected) {
                doneEvent.item.selected = true;
                doneEvent.item.num+=1;
                doneEvent.item.singleShowText = item4Bean.showText;
            }
        }

        //1. update view
        getIView().refreshItem(doneEvent.item);

        //2. update param
        LasDatasource datasource = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
        // The refreshItem call above draws into the view's last clicked chip.
        SearchParamImpl searchParam = datasource.getCurrentParam();

        subItems = doneEvent.item.subList.data;
        for(TopFilterItemBean subItem : subItems) {
            List<TopFilterItemBean.Params> paramList = subItem.params;
            for(TopFilterItemBean.Params param:paramList) {
                searchParam.removeParamSetValue(param.key, param.value);
            }
        }

        // Tracking label: the parent's showText, then each selected sub-item's showText, each
        // followed by an underscore. For example, Brand with A and C gives "Brand_A_C_".
        StringBuilder sb = new StringBuilder();
        sb.append(doneEvent.item.showText);
        sb.append("_");

        for(TopFilterItemBean subItem : subItems) {
            if (!subItem.selected) {
                continue;
            }

            List<TopFilterItemBean.Params> paramList = subItem.params;
            for(TopFilterItemBean.Params param:paramList) {
                searchParam.addParamSetValue(param.key, param.value);
            }

            sb.append(subItem.showText);
            sb.append("_");
        }
        datasource.setParam("fromFilter", "topfilter");
        datasource.doNewSearch();

        SearchTrackHelper.trackDropListDone((LasModelAdapter) getWidget().getModel(),
                sb);
    }

    /**
     * Clears both selected and clickSelected on all sub-items and restores the chip label to
     * showText. It then removes every sub-item pair from the parameters and searches again. The
     * reset is tracked with the parent bean's value.
     */
    public void onEventMainThread(TopFilterEvent.TopFilterDropListReset resetEvent) {
        TopFilterItemBean item = resetEvent.item;
        if (item == null) {
            return;
        }

        TopFilterItemBean.SubList subList = item.subList;
        if(subList == null) {
            return;
        }

        // item fields
        resetEvent.item.num = 0;
        resetEvent.item.selected = false;
        for(TopFilterItemBean item4Bean : subList.data) {
            item4Bean.selected = false;
            item4Bean.clickSelected = false;
        }

        //1. update view
        resetEvent.item.singleShowText = resetEvent.item.showText;
        getIView().refreshItem(resetEvent.item);

        //2. update param
        LasDatasource datasource  = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
        SearchParamImpl searchParam = datasource.getCurrentParam();

        List<TopFilterItemBean> subItems = resetEvent.item.subList.data;
        for(TopFilterItemBean subItem : subItems) {
            List<TopFilterItemBean.Params> paramList = subItem.params;
            // Sub-items without params are skipped here.
            if (paramList == null) {
                continue;
            }

            for(TopFilterItemBean.Params param:paramList) {
                searchParam.removeParamSetValue(param.key, param.value);
            }
        }
        datasource.setParam("fromFilter", "topfilter");

        //3. fire new search
        datasource.doNewSearch();

        SearchTrackHelper.trackDropListReset((LasModelAdapter) getWidget().getModel(),
                resetEvent.item.value);
    }


    /**
     * Undoes both registrations made in init.
     */
    @Override
    public final void destroy() {
        getWidget().unregisterEvents(this);
        getWidget().unregisterScopeEvents(this);
    }

    @Override
    public final void init() {
        // The view is created and event registration happens before results are read. Only the
        // total result's preposeFilter module supplies the chips. A failed result leaves the bar
        // untouched, and an empty chip list hides it.
        TopFilterWidget widget = getWidget();
        LasModelAdapter model = (LasModelAdapter) widget.getModel();
        LasDatasource datasource = model.getScopeDatasource();

        widget.ensureView();
        widget.registerEvents(this);
        widget.registerScopeEvents(this);

        BaseSearchResult result = datasource.getTotalSearchResult();
        if(!result.isFailed()) {
            LasSrpTopFilterBean bean = (LasSrpTopFilterBean) result.getMod("preposeFilter");
            if (bean == null) {
                // When the module is missing, this logs and returns, leaving the bar's visibility
                // as it was.
                getCore().log().error("LasSrpTopFilterPresenter", "sortBarBean is null");
                return;
            }
            List<TopFilterItemBean> topFilters = bean.topFilters;
            if (topFilters.isEmpty()) {
                getIView().hideView();
            } else {
                getIView().setItems(topFilters);
                // Exposure label: showText for non-tab chips and the first param value for tab
                // chips, each followed by an underscore. Tab chips with no params add nothing. For
                // example, a switch "Free" and a tab with value "mall" give "Free_mall_".
                StringBuilder sb = new StringBuilder();
                for (TopFilterItemBean temp : topFilters) {
                    if (!"tab".equals(temp.type)) {
                        sb.append(temp.showText);
                        sb.append("_");
                    } else {
                        List<TopFilterItemBean.Params> paramList = temp.params;
                        if (paramList != null && !paramList.isEmpty()) {
                            sb.append(paramList.get(0).value);
                            sb.append("_");
                        }
                    }
                }

                SearchTrackHelper.trackTopFilterExposure((LasModelAdapter) getWidget().getModel(),
                        sb);
            }
        }
    }

    public void onEventMainThread(SrpFactory event) {
        // Either of these events hides the whole bar. Only a later setItems call makes it visible
        // again.
        getIView().hideView();
    }

    public void onEventMainThread(SortBarHideTopFilterEvent event) {
        getIView().hideView();
    }

    public void onEventMainThread(SortBarEventMarkerE event) {
        // A sort bar interaction closes any open panel.
        resetDropListFlag();
    }

    public void onEventMainThread(ClearSelectionEvent event) {
        // Clears selected on the sort bar bean's chips only. No view refresh, parameter change or
        // search happens here.
        LasSrpTopFilterBean bean = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().getmSortBarBean();
        if (bean == null) {
            return;
        }
        List<TopFilterItemBean> topFilters = bean.topFilters;
        for (int i = 0; i < topFilters.size(); i++) {
            TopFilterItemBean temp = topFilters.get(i);
            if (temp == null) {
                continue;
            }
            temp.selected = false;
        }
    }

    public void onEventMainThread(TopFilterEvent.TopFilterDropListDismiss event) {
        // The panel closed, so the flag is cleared without posting an event, and the arrow and
        // bottom line are restored.
        dropListOpen = false;
        getIView().resetArrowState();
    }

    public void onEventMainThread(ResetFiltersEvent event) {
        // Clears selected on every chip bean and rebinds the bar. Search parameters are left as
        // they are.
        LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
        LasSrpTopFilterBean bean = ds.getmSortBarBean();
        if (bean == null) {
            return;
        }
        List<TopFilterItemBean> topFilters = bean.topFilters;
        if (topFilters.isEmpty()) {
            return;
        }
        for (int i = 0; i < topFilters.size(); i++) {
            TopFilterItemBean temp = topFilters.get(i);
            if (temp == null) {
                continue;
            }
            temp.selected = false;
        }
        getIView().setItems(topFilters);
    }

    public void onEventMainThread(ChildPageEvent.TabChanged event){
        // A tab change closes any open panel, and so does any page state event below.
        resetDropListFlag();
    }

    public void onEventMainThread(PageStateEvent event){
        resetDropListFlag();
    }

}
