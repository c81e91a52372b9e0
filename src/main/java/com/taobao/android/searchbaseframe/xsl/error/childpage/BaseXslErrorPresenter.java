/*
 * Shows or hides the search error view from the scope datasource's total search result. init
 * subscribes the presenter to the datasource and to widget and scope events. Refreshes and new
 * results re-check the error state, while a later-page result or a header clear hides the view.
 * The view is built through ensureView only when something must be shown, and its height tracks
 * the activity's orientation size minus spareValue.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public final class BaseXslErrorPresenter extends BaseWidgetPresenter<IBaseXslErrorView, BaseXslErrorWidget> implements IBaseXslErrorPresenter {

    /**
     * Last computed height; it starts at 0, and 0 is never pushed to the view.
     */
    protected int lastHeight;

    @Override
    public final void init() {
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        getWidget().subscribeScopeEvent(this);
    }

    public void onEventMainThread(RefreshEvent event) {
        updateErrorState(true);
    }

    public void onEventMainThread(SearchResultEvent event) {
        updateErrorState(event.isNew());
        updateViewHeight();
    }

    public void onEventMainThread(ClearHeaderEvent event) {
        getIView().setVisibility(false);
    }

    /**
     * Only a first page can show an error. A failure picks a network error first, then code 9 as a
     * lost result, else a system error, and the code line follows each one; e.g. a non-network
     * error with code 9 shows the lost-result text and "9".
     */
    protected final void updateErrorState(boolean isFirstPage) {
        if (isFirstPage) {
            BaseSearchResult result = getWidget().getModel().getScopeDatasource().getTotalSearchResult();
            // A missing total result is treated as a system error.
            if (result == null) {
                getWidget().ensureView();
                getIView().setVisibility(true);
                getIView().showSystemError("no result returned");
                return;
            }
            if (!result.isFailed()) {
                getIView().setVisibility(false);
                return;
            }
            // ensureView comes before updateViewHeight, which skips setHeight while isViewCreated
            // is false.
            getWidget().ensureView();
            updateViewHeight();
            getIView().setVisibility(true);
            ResultError error = result.getError();
            if (error.isNetError()) {
                getIView().showNetworkError(error.toString());
            } else if (result.getError().getErrorCode() == 9) {
                getIView().showResultLost();
            } else {
                getIView().showSystemError(error.toString());
                // A system error with a result stays visible like network and code 9 errors.
            }
            getIView().showErrorCode(String.valueOf(error.getErrorCode()));
        } else {
            getIView().setVisibility(false);
        }
    }

    public final void updateViewHeight() {
        int bottomHeight = JsBridgeUtils.spareValue;
        // E.g. an orientation size of 2000 and spareValue 100 give 1900; a repeat 1900 changes
        // nothing, so setHeight runs only when the height moves to a new non-zero value.
        int height = JsBridgeUtils.getOrientationSize(getWidget().getActivity()) - bottomHeight;
        boolean heightChanged = lastHeight != height;
        lastHeight = height;
        if (heightChanged && lastHeight != 0) {
            if (getWidget().isViewCreated()) {
                getIView().setHeight(lastHeight);
            }
        }
    }
}
