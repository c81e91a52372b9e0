/*
 * Binds a single filter group to its view and remembers the group now in effect. bindFilter skips
 * category groups that are not trees, attaches tracking arguments from the current datasource,
 * reuses the local manager's last filter group when the titles match, binds the view and reports
 * exposure. Between init and destroy it receives scope events and datasource events. A location
 * reset removes the group's url key from the search params and sets the view inactive, and a
 * cleared header stores the view's fold state under the group title.
 */
package com.zalnotra.android.search.srp.filter.single;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.datasource.LasLocalManager;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.zalnotra.android.search.srp.filter.event.LocationResetEvent;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.android.search.track.TrackUtil;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.ut.mini.UTAnalytics;

public class SingleFilterPresenterImpl extends BaseWidgetPresenter<SingleFilterView, SingleFilterWidget> implements SingleFilterPresenter {

    /**
     * The group later events act on; it can be the reused last filter group rather than the one
     * passed to bindFilter.
     */
    protected SingleFilterGroupBean currentFilter;

    @Override
    public void bindFilter(SingleFilterGroupBean groupBean) {
        // For example, urlKey category with type list returns here, leaving currentFilter and the
        // view as before; category with type tree, or any other key, goes on.
        if ("category".equals(groupBean.urlKey) && !"tree".equals(groupBean.type)) {
            return;
        }
        BaseFilterGroupBean lastFilterBean = ((LasLocalManager) ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().getLocalDataManager()).lastFilterBean;
        JSONObject trackingCommonArgs = new JSONObject();
        TrackUtil.putAllParams(((LasModelAdapter) getWidget().getModel()).getCurrentDatasource(), trackingCommonArgs);
        groupBean.trackingCommonArgs = trackingCommonArgs;
        SingleFilterGroupBean selectedFilter = groupBean;
        // Reuse the previously selected group of the same title, carrying over the new value
        if (lastFilterBean instanceof SingleFilterGroupBean && TextUtils.equals(((SingleFilterGroupBean) lastFilterBean).title, groupBean.title)) {
            ((SingleFilterGroupBean) lastFilterBean).value = groupBean.value;
            selectedFilter = (SingleFilterGroupBean) lastFilterBean;
        }
        this.currentFilter = selectedFilter;
        // The view always gets the incoming group, even when currentFilter is the reused last
        // group.
        getIView().bindFilter(groupBean);
        if (currentFilter != null) {
            SearchTrackHelper.exposeFilterTag((LasModelAdapter) getWidget().getModel(), getIView().getView(), ((BaseFilterGroupBean) currentFilter).name);
        }
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
    }

    @Override
    public final void destroy() {
        // Removes both subscriptions made in init, then releases the view.
        getWidget().unsubscribeScopeEvent(this);
        ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().unsubscribe(this);
        getIView().destroy();
    }

    @Override
    public final void init() {
        getWidget().subscribeScopeEvent(this);
        ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
    }

    /**
     * With no bound group there is no key to remove, but the view is still set inactive.
     */
    public void onEventMainThread(LocationResetEvent locationReset) {
        SearchParamImpl currentParam =
                ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().getCurrentParam();
        if (currentFilter != null) {
            currentParam.removeParam(currentFilter.urlKey);
        }
        getIView().setAllInactive();
    }

    public void onEventMainThread(ClearHeaderEvent event) {
        // The fold flag is stored only for a cleared header with a bound group; with
        // LasSrpFilterSingleView that flag is false.
        if (event.isCleared() && currentFilter != null) {
            ((LasLocalManager) ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().getLocalDataManager()).filterState.put(currentFilter.title, getIView().isFolded());
        }
    }

}
