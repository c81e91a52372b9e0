/*
 * Child page widget that, on a tab switch in a refreshing page, starts a search for the new tab at
 * most once. The tab comes from the scope datasource, with "all" used for an empty one. Only a tab
 * whose datasource the cache manager holds is refreshed: the cached datasource is bound to the
 * search context and runs a new search. The page model then records the tab, so later switches
 * only log.
 */
package com.zalnotra.android.search.srp.childpage.normal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.login.user.fragment.LogMessageHelper;
import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasDatasourceAdapter;
import com.zalnotra.android.search.srp.datasource.LasPageModel;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * A child page will change when user select tab.
 */
public final class LasTabRefreshChildPage extends BaseSrpNormalChildPageWidget {
    /**
     * Unpacks the param pack into the constructor in its parameter order.
     */
    public static final Creator<BaseSrpParamPack, ? extends BaseSrpNormalChildPageWidget> creator = new Creator<BaseSrpParamPack, BaseSrpNormalChildPageWidget>() {
        @Override
        @NonNull
        public final LasTabRefreshChildPage create(BaseSrpParamPack pack) {
            return new LasTabRefreshChildPage(pack.activity, pack.parent, pack.modelAdapter, pack.container, pack.setter);
        }
    };

    public LasTabRefreshChildPage(@NonNull final Activity activity,
                              @NonNull final IWidgetHolder parent,
                              @NonNull final WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter,
                              @Nullable final ViewGroup container,
                              @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    @Override
    public final void p() {
        super.p();
    }

    @Override
    public final void onTabChanged() {
        super.onTabChanged();
        boolean isRefresh = false;
        if (getModel().getPageModel() instanceof LasPageModel) {
            isRefresh = ((LasPageModel)(getModel().getPageModel())).isRefresh();;
        }
        String tab = getModel().getScopeDatasource().getTab();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("optimizer", "onTabChanged newTabName=" + tab);
        if (TextUtils.isEmpty(tab)) {
            tab = "all";
        }
        // Both a refresh page and a cached datasource for this tab are needed; otherwise nothing
        // happens beyond the base tab handling.
        if(isRefresh && LasSrpCacheManager.getInstance().getCachedDatasource(tab) != null) {
            LasPageModel pageModel = ((LasPageModel)(getModel().getPageModel()));
            StringBuilder log = new StringBuilder();
            String suffix;
            // A null flag means the tab was never seen and counts as not refreshed. The first
            // switch to "all" searches and stores true, and a second switch to "all" finds true
            // and only logs.
            if (pageModel.getRefreshedTab(tab) == null || !pageModel.getRefreshedTab(tab)) {
                LasDatasource datasource = LasDatasourceAdapter.bindTabDatasource(getModel().getSearchContext(),
                        LasSrpCacheManager.getInstance().getCachedDatasource(tab), tab, false);
                if(datasource != null) {
                    datasource.doNewSearch();
                }
                // The tab is marked even when binding returned null, so it is not retried on later
                // switches.
                pageModel.setRefreshedTab(tab, true);
                log.append("[").append(tab);
                suffix = "]start refresh";
            } else {
                log.append("[").append(tab);
                suffix = "] already refreshed";
            }
            // Logs, for example, "[all]start refresh" or "[all] already refreshed" with
            // "optimizer".
            LogMessageHelper.appendAndLog(log, suffix, "optimizer");
        }
    }
}
