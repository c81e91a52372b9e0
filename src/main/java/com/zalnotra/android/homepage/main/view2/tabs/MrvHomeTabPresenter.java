/*
 * Drives list loading for the home tab by sending engine events that share the lifecycle extras
 * bundle. A received response is kept as refreshData, marks the tab loaded and triggers a refresh
 * request. loadMore sends that stored response again to fetch the next page, and reload restarts
 * the engine with a refresh load type. Each path first sets the view's refresh type: 1 on received
 * data, 2 on load more and 0 on reload.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.traffic.omlp.pagestructure.ComponentBuckets;
import com.zaldelio.android.silkroad.engine.NormalAbsSilkRoadPresenter;

public final class MrvHomeTabPresenter extends NormalAbsSilkRoadPresenter<MrvHomeTabView> {

    private JSONObject refreshData;
    private boolean loaded;

    @Override
    public final void onDataReceived(JSONObject response) {
        EventLogUtils.logEvent("refreshListView\uff1a", response, "MrvHomeTabPresenter");
        refreshData = response;
        if (getView() != null) {
            getView().setRefreshType(1);
        }
        loaded = true;
        loadCategoryList(response, true);
    }

    // Requests the category list, either as a refresh or as the next page.
    private void loadCategoryList(JSONObject response, boolean isLoadData) {
        // The extras bundle is changed in place and reused by later requests, so a null response
        // must remove the old refresh_data instead of leaving it behind.
        Bundle bundle = getEngine().getLifeCycle().getExtras();
        if (response != null) {
            bundle.putSerializable("refresh_data", response);
        } else {
            bundle.remove("refresh_data");
        }
        if (!isLoadData) {
            bundle.putString("load_type", "load_data_type_more");
        } else {
            bundle.putString("load_type", "load_data_type_refresh");
        }
        getEngine().requestByEvent(bundle, "load_category_list");
    }

    @Override
    public final void onInit(Bundle bundle) {

    }

    @Override
    public final void onPageStructure(ComponentBuckets componentBuckets) {

    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void loadMore() {
        if (getView() != null) {
            getView().setRefreshType(2);
        }
        // Before any data arrives refreshData is null, so this request goes out without
        // refresh_data.
        loadCategoryList(refreshData, false);
    }

    public final void reload() {
        if (getView() != null) {
            getView().setRefreshType(0);
        }
        Bundle bundle = getEngine().getLifeCycle().getExtras();
        bundle.putString("load_type", "load_data_type_refresh");
        // Restarts the engine with the same extras, so any refresh_data left from an earlier load
        // stays in the bundle.
        getEngine().onCreate(bundle);
        loaded = true;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
