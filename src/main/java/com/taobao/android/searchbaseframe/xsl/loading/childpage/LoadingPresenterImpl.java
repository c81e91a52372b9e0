/*
 * Drives the XSL list footer from the scope datasource. init shows the footer loading and
 * subscribes to the datasource and to scope events. Each result or refresh then picks one state:
 * hidden, failed, end or load more. A tap on the footer retries according to which result failed.
 * The total and last results are read afresh on every call; nothing is cached here.
 */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.xsl.module.XslLayoutInfo;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;

/**
 * Shows the scope datasource's paging state in the XSL list footer, as the search result page's
 * child loading presenter does; a result whose layout has its own list footers hides it.
 */
public final class LoadingPresenterImpl extends BaseWidgetPresenter<ILoadingView, LoadingWidget> implements ILoadingPresenter {

    @Override
    public final void init() {
        getWidget().attachToContainer();
        // The footer shows loading until the first event arrives.
        getIView().showLoading();
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this);
    }

    /** A failed first page searches again, a failed later page retries only the next page. */
    @Override
    public final void onClick() {
        AbsSearchDatasource datasource = getWidget().getModel().getScopeDatasource();
        BaseSearchResult total = datasource.getTotalSearchResult();
        BaseSearchResult last = datasource.getLastSearchResult();
        if (total == null || last == null) {
            return;
        }
        // If neither result failed, the tap does nothing, for example a tap on the end footer.
        if (total.isFailed()) {
            datasource.doNewSearch();
        } else if (last.isFailed()) {
            datasource.doNextPageSearch();
        }
    }

    public void onEventMainThread(SearchResultEvent event) {
        // isNew decides whether an empty first page hides the footer or shows the end.
        updateLoadingState(event.isNew());
    }

    public void onEventMainThread(RefreshEvent event) {
        updateLoadingState(true);
    }

    public void onEventMainThread(ClearHeaderEvent event) {
        getIView().setVisibility(true);
        getIView().showLoading();
    }

    private void updateLoadingState(boolean refresh) {
        AbsSearchDatasource datasource = getWidget().getModel().getScopeDatasource();
        BaseSearchResult last = datasource.getLastSearchResult();
        // Visibility is reset to shown first, so each branch starts from a visible footer.
        getIView().setVisibility(true);
        // On a refresh or a new result, a null, failed, list-less or empty page hides the footer;
        // a new search with 0 cells hides it. A later page whose cells list is empty falls through
        // to showEnd instead.
        if (refresh && (last == null || last.isFailed() || !last.hasListResult() || last.getCellsCount() == 0)) {
            getIView().setVisibility(false);
        } else if (last == null || last.isFailed()) {
            // This is the failed state that onClick retries; a failed later page lands here.
            getIView().showFailed();
        } else if (!datasource.hasNextPage() || last.getCells() == null || last.getCells().isEmpty()) {
            getIView().showEnd();
        } else {
            getIView().showLoadMore();
        }
        // This check runs after the state is chosen, so XSL layout list footers hide the footer
        // whatever state was set.
        if (last instanceof XslSearchResult) {
            XslLayoutInfo layoutInfo = ((XslSearchResult) last).getLayoutInfo();
            if (layoutInfo != null && layoutInfo.listFooters != null && !layoutInfo.listFooters.isEmpty()) {
                getIView().setVisibility(false);
            }
        }
    }
}
