/*
 * Drives the child page's loading footer from the scope datasource's search results. init attaches
 * the widget, shows the loading state and subscribes to both the datasource and scope events. Each
 * result, refresh or header-clear event then picks one footer state: hidden, loading, end, load
 * more or failed. A click retries whichever search failed: the whole search if the total result
 * failed, otherwise the next page.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

import java.util.List;

public final class ChildLoadingPresenterImpl extends BaseWidgetPresenter<ChildLoadingView, ChildLoadingWidget> implements ChildLoadingPresenter {

    @Override
    public final void init() {
        getWidget().attachToContainer();
        getIView().showLoading();
        // Subscribing to the datasource and to scope events is how the onEventMainThread handlers
        // below receive their events.
        getWidget().getModel().getScopeDatasource().subscribe(this);

        getWidget().subscribeScopeEvent(this);
    }

    @Override
    public final void onClick() {
        AbsSearchDatasource srpDO = getWidget().getModel().getScopeDatasource();
        BaseSearchResult totalSearchResult = srpDO.getTotalSearchResult();
        BaseSearchResult lastSearchResult = srpDO.getLastSearchResult();

        // No retry starts until both results exist, for example before the first search has
        // returned.
        if (totalSearchResult == null || lastSearchResult == null) {
            return;
        }
        // A failed total result means nothing usable loaded, so a fresh search runs. The next page
        // is fetched again only when the total result succeeded but the last page failed. If
        // neither failed, a click does nothing.
        if (totalSearchResult.isFailed()) {
            srpDO.doNewSearch();
        } else if (lastSearchResult.isFailed()) {
            srpDO.doNextPageSearch();
        }
    }

    public void onEventMainThread(SearchResultEvent event) {
        // A new search is treated as a refresh, so an empty first page hides the footer instead of
        // showing the failed state.
        updateLoadingState(event.isNew());
    }

    public void onEventMainThread(RefreshEvent event) {
        getSCore().getLog().d("BaseSrpLoadingPresenter", "loading widget bind data");
        updateLoadingState(true);
    }

    public void onEventMainThread(ClearHeaderEvent event) {
        getIView().setVisibility(true);
        getIView().showLoading();
    }

    /**
     * refresh chooses the rule set. On refresh, a missing, failed or empty result hides the
     * footer; on a page append, a missing or failed result shows the failed state. Either way, no
     * next page or no cells shows end, and anything else shows load more.
     */
    private void updateLoadingState(boolean refresh) {
        AbsSearchDatasource srpDO = getWidget().getModel().getScopeDatasource();
        BaseSearchResult lastSearchResult = srpDO.getLastSearchResult();

        // Visibility is reset to shown first, so only the branches below can hide it.
        getIView().setVisibility(true);

        if (refresh) {
            // For example, a refresh whose result succeeded with 0 cells hides the footer; with 20
            // cells and hasNextPage true it shows load more.
            if (lastSearchResult == null || lastSearchResult.isFailed() || !lastSearchResult.hasListResult() || lastSearchResult.getCellsCount() == 0) {
                getIView().setVisibility(false);
            } else if (!srpDO.hasNextPage() || lastSearchResult.getCells() == null || lastSearchResult.getCells().isEmpty()) {
                getIView().showEnd();
            } else {
                getIView().showLoadMore();
            }
        } else {
            if (lastSearchResult == null || lastSearchResult.isFailed()) {
                getIView().showFailed();
            } else if (!srpDO.hasNextPage() || lastSearchResult.getCells() == null || lastSearchResult.getCells().isEmpty()) {
                getIView().showEnd();
            } else {
                getIView().showLoadMore();
            }
        }

        // A non-empty footer list in the result's theme hides this footer after the state was set,
        // overriding the choice above.
        if (lastSearchResult != null) {
            ResultLayoutInfoBean pageTheme = lastSearchResult.getThemeBean();
            if (pageTheme != null) {
                List<String> arrayList = pageTheme.listFooters;
                if (arrayList != null && arrayList.size() != 0) {
                    getIView().setVisibility(false);
                }
            }
        }
    }
}
