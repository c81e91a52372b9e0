/*
 * Shows a page-level error panel until a search result succeeds, then stops listening to the init
 * datasource. init subscribes it to that datasource and to the widget event bus. A
 * SearchResultEvent whose c() is true makes it read the scope datasource's total result. A null or
 * failed result shows an error; a successful result hides the panel and unsubscribes. Header
 * height syncs set lastHeight, which adjustHeight applies to the view.
 */
package com.taobao.android.searchbaseframe.business.srp.error.page;

import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public class ErrorPagePresenterImpl extends BaseWidgetPresenter<ErrorPageView, ErrorPageWidget> implements ErrorPagePresenter {

    protected int lastHeight;

    @Override
    public final void init() {
        getWidget().getModel().getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
        // Unlike the child presenter, this always subtracts JsBridgeUtils.spareValue. Example:
        // orientation size 1920 and header 300 give 1620 minus spareValue.
        int height = android.taobao.windvane.extra.jsbridge.JsBridgeUtils.getOrientationSize(getWidget().getActivity()) - event.height - android.taobao.windvane.extra.jsbridge.JsBridgeUtils.spareValue;
        boolean layoutChanged = lastHeight != height;
        lastHeight = height;
        if (layoutChanged) {
            adjustHeight();
        }
    }

    public void onEventMainThread(SearchResultEvent event) {
        if (event.c()) {
            AbsSearchResult result = getWidget().getModel().getScopeDatasource().getTotalSearchResult();
            if (result == null) {
                // Unlike the child presenter, the null case here also creates the view and applies
                // the stored height before showing the error.
                getWidget().ensureView();
                adjustHeight();
                getIView().setVisibility(true);
                getIView().showError("no result returned");
                return;
            }
            if (result.isFailed()) {
                getWidget().ensureView();
                adjustHeight();
                getIView().setVisibility(true);
                ResultError error = result.getError();
                if (error.isNetError()) {
                    getIView().showNetError(error.toString());
                } else {
                    getIView().showError(error.toString());
                }
                getIView().showErrorCode(String.valueOf(error.getErrorCode()));
                return;
            }
            // A non-failed result hides the panel even when its list is empty; after
            // unsubscribing, later results published by the init datasource no longer reach this
            // presenter.
            getIView().setVisibility(false);
            getWidget().getModel().getInitDatasource().unsubscribe(this);
        }
    }

    public void onEventMainThread(ClearHeaderEvent event) {
        getIView().setVisibility(false);
    }

    public final void adjustHeight() {
        if (lastHeight != 0 && getWidget().hasView()) {
            getIView().setHeight(lastHeight);
        }
    }
}
