/*
 * Drives the footer under a result list, choosing between hidden, loading, no-more and error
 * states. init attaches the widget and resets the view, then subscribes to the scope datasource
 * and scope events. Each handler calls refreshVisibility, except ClearHeaderEvent.
 * refreshVisibility weighs the page-block flag, the last search result and the datasource paging
 * state.
 */
package com.taobao.android.searchbaseframe.business.recommend.loading;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.ModEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

import java.util.List;

public final class LoadingPresenterImpl extends BaseWidgetPresenter<LoadingView,LoadingWidgetImpl> implements LoadingPresenter  {
    @Override
    public final void init() {
        getWidget().attachToContainer();
        getIView().reset();
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this);
    }

    public void onEventMainThread(RefreshEvent event) {
        refreshVisibility(true);
    }

    public void onEventMainThread(SearchResultEvent event) {
        // A new search uses the first-page rules, which hide the footer on failure; a later page
        // uses rules that can show an error.
        refreshVisibility(event.isNew());
    }


    public void onEventMainThread(ClearHeaderEvent event) {
        // Shows and resets the footer directly, without the block-flag and result checks in
        // refreshVisibility.
        getIView().setVisibility(true);
        getIView().reset();
    }

    public void onEventMainThread(ModEvent event) {
        refreshVisibility(true);
    }
    private void refreshVisibility(boolean isNew) {
        Object model = getWidget().getModel().getPageModel().getParam("RcmdPageBlockMode");
        // The flag counts only when it is stored as Boolean true; a missing or non-Boolean value
        // falls through to the normal checks.
        if(model instanceof Boolean && (boolean)model) {
            getIView().setVisibility(false);
            return;
        }
        AbsSearchDatasource datasource = getWidget().getModel().getScopeDatasource();
        BaseSearchResult resultBase = datasource.getLastSearchResult();
        // Shown first so that every branch below starts from a visible footer.
        getIView().setVisibility(true);
        if (isNew) {
            if(resultBase == null || resultBase.isFailed() || !resultBase.hasListResult() || resultBase.getCellsCount() == 0) {
                getIView().setVisibility(false);
            } else if(!datasource.hasNextPage() || resultBase.getCells() == null || resultBase.getCells().isEmpty()) {
                // 没有更多数据
                getIView().showNoMore();
            } else {
                getIView().showLoading();
            }
        } else {
            // For a later page, a missing or failed result shows the error state instead of hiding
            // the footer.
            if (resultBase == null || resultBase.isFailed()) {
                getIView().showError();
            } else if (!datasource.hasNextPage() || resultBase.getCells() == null || resultBase.getCells().isEmpty()) {
                getIView().showNoMore();
            } else {
                getIView().showLoading();
            }
        }
        // Runs after the state is chosen, so a theme with even one listFooters entry hides the
        // footer over any state set above.
        if(resultBase != null) {
            ResultLayoutInfoBean info = resultBase.getThemeBean();
            if (info != null) {
                List<String> listFooters = info.listFooters;
                if(listFooters != null && listFooters.size() != 0) {
                    getIView().setVisibility(false);
                }
            }
        }
    }
}
