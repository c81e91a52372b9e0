/*
 * Drives a normal search child page on top of the framework base presenter. Before the base e()
 * step on a refreshing page, it binds the search context's parameter snapshot and the current tab
 * onto the scope datasource. It applies list-style clicks for its own tab and fades a scene view
 * by the promotion header's primary scale. It shows an age-limit dialog when a finished search
 * carries one, and destroy unhooks it from the datasource and widget.
 */
package com.zalnotra.android.search.srp.childpage.normal;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.component.agelimit.AgeLimitManager;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.srp.datasource.LasPageModel;
import com.zalnotra.android.search.srp.promotionHeader.HeaderScaleListener;
import com.zalnotra.android.search.srp.promotionHeader.SearchPromotionWidget;
import com.zalnotra.android.search.srp.sortbar.event.SortBarEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;

import java.util.Map;
import java.util.Objects;

/**
 * Presenter for normal SerpChildPage
 */

public final class LasSrpChildPagePresenter extends com.taobao.android.searchbaseframe.business.srp.childpage.normal.a_2 implements HeaderScaleListener {

    /**
     * Factory the framework calls to build a fresh presenter; the Void argument carries nothing.
     */
    public static final Creator<Void, ? extends com.taobao.android.searchbaseframe.business.srp.childpage.normal.a_2> creator = new Creator<Void, com.taobao.android.searchbaseframe.business.srp.childpage.normal.a_2>() {
        @Override
        @NonNull
        public final LasSrpChildPagePresenter create(Void data) {
            return new LasSrpChildPagePresenter();
        }
    };

    /**
     * Rebinding happens only when the page model is a LasPageModel that reports a refresh; any
     * other page model keeps isRefresh false and goes straight to the base step. The base step
     * runs last, so it runs with the rebound parameters.
     */
    @Override
    public final void e() {
        boolean isRefresh = false;
        if (getWidget().getModel().getPageModel() instanceof LasPageModel) {
            isRefresh = ((LasPageModel)(getWidget().getModel().getPageModel())).isRefresh();;
        }
        if(isRefresh) {
            String tab = getWidget().getModel().getScopeDatasource().getTab();
            // A null or empty tab is sent as "all".
            if (TextUtils.isEmpty(tab)) {
                tab = "all";
            }
            // bind the global params and the tab to the scope datasource
            WidgetModelAdapter model = getWidget().getModel();
            ISearchContext searchContext = getWidget().getModel().getSearchContext();
            BaseSearchDatasource datasource = getWidget().getModel().getScopeDatasource();
            if (datasource != null) {
                Map<String, String> paramsSnapshot = searchContext.getParamsSnapshot();
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("LasModelAdapter",
                        "globalParam= " + JSON.toJSONString(paramsSnapshot) + " [|] tab=" + tab);
                // The tab is set after the snapshot, so it replaces any tab value the snapshot
                // holds.
                datasource.setParams(paramsSnapshot);
                datasource.setParam("tab", tab);
            }
            model.setScopeDatasource(datasource);
        }
        super.e();
    }

    /**
     * Applies a list-style change only to this page's own tab. Events for "shop", a missing
     * datasource or a different tab return early, and Objects.equals lets two null tabs match.
     * With "all" on both sides, the style is stored on the datasource and a ChangeListStyle event
     * goes out through the widget.
     */
    public void onEventMainThread(SortBarEvent.ListStyleClick event) {
        if("shop".equals(event.tab)){
            return;
        }

        BaseSearchDatasource dataSource = getWidget().getModel().getScopeDatasource();
        if(dataSource == null){
            return;
        }
        if(!Objects.equals(event.tab, dataSource.getTab())){
            return;
        }
        dataSource.getCurrentPage();
        dataSource.setUserListStyle(event.toStyle);
        getWidget().W(new CommonPageEvent.ChangeListStyle(event.toStyle));
    }

    /**
     * The header's primary scale is used directly as the alpha of the scene view's n1() view, so 0
     * hides it and 1 shows it fully; a view of any other type ignores it.
     */
    @Override
    public final void setPrimaryScale(float v) {
        if(getIView() instanceof com.taobao.android.searchbaseframe.business.srp.childpage.scene.a_2){
            ((com.taobao.android.searchbaseframe.business.srp.childpage.scene.a_2) getIView()).n1().setAlpha(v);
        }
    }

    @Override
    public final void setSecondaryScale(float v) {
    }

    /**
     * The teardown calls run in order, and any exception, such as one from a null datasource, is
     * swallowed; once one call throws, the calls after it are skipped.
     */
    @Override
    public final void destroy() {
        try {
            getWidget().getModel().getScopeDatasource().unsubscribe(this);
            getWidget().Z(this);
            getWidget().a0(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the advanced scene layer's height in the inherited field h.
     */
    public void onEventMainThread(com.zalnotra.android.search.srp.PageEvent.AdvancedSceneLayer event) {
        h = event.height;
    }
    public void onEventMainThread(ChildPageEvent.HeaderWidgetChanged event) {
        int level = SearchConstants.debugLevel;
    }

    @Override
    public void onEventMainThread(PageEvent.AppBarMove event) {
        super.onEventMainThread(event);
        int level = SearchConstants.debugLevel;
    }

    /**
     * Looks up the promotion header under "SRPPromotion" and registers for its scale changes
     * before the base setup. No header means no listener, and a widget of another type fails the
     * cast.
     */
    @Override
    protected final void z0() {
        SearchPromotionWidget widget = (SearchPromotionWidget) getWidget().getModel().getPageModel().b("SRPPromotion");
        if (widget != null) widget.addListener(this);
        super.z0();
    }

    /**
     * When a search finishes, an "ageLimit" module in the total result is parsed as JSON and shown
     * as a dialog before the base handling runs; a null result is logged and still passed to the
     * base.
     */
    @Override
    public final void y0(boolean isReset, boolean hasMore) {
        BaseSearchResult result = getWidget().getModel().getScopeDatasource().getTotalSearchResult();
        if (result == null) {
            MrvLogger.logError("SrpChildPagePresenter", "result is null when search finished");
            super.y0(isReset, hasMore);
            return;
        }
        String mod = result.getRawMod("ageLimit");
        if (!TextUtils.isEmpty(mod)) {
            AgeLimitManager.showAgeLimitDialog(getWidget().getActivity(), JSON.parseObject(mod));
        }
        super.y0(isReset, hasMore);
    }
}
