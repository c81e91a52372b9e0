/*
 * Shows a full-page loading view until the first search finishes. It listens to the init
 * datasource and to page events, and hides itself on a new result or on any PageEventConstants
 * event. After the first successful result it stops listening to the datasource, while a new
 * header clear shows the loading state again.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.page;

import com.taobao.android.searchbaseframe.business.srp.page.event.PageEventConstants;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public final class PageLoadingPresenterImpl extends BaseWidgetPresenter<PageLoadingView, PageLoadingWidget> implements PageLoadingPresenter {

    @Override
    public final void init() {
        getWidget().attachToContainer();
        getIView().showLoading();
        getWidget().getModel().getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    @Override
    public final void onClick() {
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PageEventConstants event) {
        getIView().setVisibility(false);
    }

    public void onEventMainThread(SearchResultEvent event) {
        // Only a new search hides the view; a later-page result leaves it as it is.
        if (event.isNew()) {
            getIView().setVisibility(false);
        }
        AbsSearchDatasource datasource = getWidget().getModel().getInitDatasource();
        SearchResult searchResult = datasource.getLastSearchResult();
        // After a success, later datasource events no longer reach this presenter. A failed result
        // keeps it subscribed, so a retried search can still hide the view.
        if (searchResult != null && searchResult.isSuccess()) {
            datasource.unsubscribe(this);
        }
    }

    public void onEventMainThread(ClearHeaderEvent event) {
        if (event.isNew()) {
            getIView().setVisibility(true);
            getIView().showLoading();
        }
    }
}
