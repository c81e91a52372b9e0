/*
 * Renders the sort bar through a SortBarElement and connects it to the event hub held in
 * chameleon. Each bind hands the bean to the element as JSON and registers one listener for
 * search_sortbar_onclickFilter, created lazily, that asks the presenter to refresh. It then pushes
 * page data (spmb, pageName and the tab filter value) into the hub. destroy unregisters that
 * listener, drops it and destroys the element.
 */
package com.zalnotra.android.search.srp.sortbar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.EventCallback;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;
import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarBean;
import com.zalnotra.catalog.SearchGlobal;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;

import java.util.HashMap;

public final class SortBarView2 extends com.taobao.android.searchbaseframe.widget.b_2<ViewGroup, SortBarPresenter> implements SortBarView {
    private SortBarElement elementWidget;

    private Chameleon chameleon;
    private EventCallback eventListener;

    public SortBarView2(Activity context, SortBarPresenter2 presenter) {
        SearchDinamicRegistrar dinamicManager = SearchGlobal.getInstance().getOrCreateDinamic(context);
        chameleon = dinamicManager.getChameleon();
        elementWidget = new SortBarElement(dinamicManager, presenter);
    }

    @Override
    public final void bindBean(LasSrpSortBarBean bean) {
        elementWidget.bindData((JSONObject) JSON.toJSON(bean));
        // The same listener instance is reused, so removing it before adding lets repeated binds
        // replace the registration rather than add another.
        if (eventListener == null) {
            eventListener = new EventCallback() {
                @Override
                public void onEvent(String lazEventId, Object[] lazEventArgs) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("LasSrpSortBarView",
                            "bindData---handleEvent---lazEventId:" + lazEventId
                                    + "---lazEventArgs:" + lazEventArgs + "observer:"
                                    + eventListener.hashCode());
                    elementWidget.refreshSortBar();
                }
            };
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("LasSrpSortBarView",
                com.ali.ha.fulltrace.a_2.a("bindData:").append(eventListener.hashCode()).toString());

        if (chameleon != null) {
            chameleon.removeEventListener("search_sortbar_onclickFilter", eventListener);
            chameleon.addEventListener("search_sortbar_onclickFilter", eventListener);

            HashMap data = new HashMap();
            // A title Search gives spmb search and pageName page_Search; an empty or null title
            // sets neither key.
            String spmbName = getPresenter().getSortBarTitle();
            if (!TextUtils.isEmpty(spmbName)) {
                data.put("spmb", spmbName.toLowerCase());
                data.put("pageName", "page_" + spmbName);
            }
            // The tab value comes from the cache manager's scope datasource filter params; with no
            // tab param the filter key is left out.
            SearchParam.Param filterValue = LasSrpCacheManager.getInstance().getScopeDs()
                    .getFilterParam().getParams().get("tab");
            if (filterValue != null) {
                data.put("filter", filterValue.getValue());
            }
            chameleon.updateMutableData(null, data);

        }
    }

    @Override
    public final Object i0(Activity context, @Nullable ViewGroup parent) {
        return elementWidget.createView(context, parent);
    }

    @Override
    public final ViewGroup getView() {
        return elementWidget.getView();
    }

    @Override
    public final void destroy() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("LasSrpSortBarView", "destroy");
        if (chameleon != null) {
            chameleon.removeEventListener("search_sortbar_onclickFilter", eventListener);
        }
        // Clearing the field means a later bindBean builds a fresh listener.
        eventListener = null;
        elementWidget.destroy();
    }
}
