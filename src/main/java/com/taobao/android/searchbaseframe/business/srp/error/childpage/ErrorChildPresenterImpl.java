/*
 * Shows or hides a child page's error panel in response to datasource and widget events. init
 * subscribes it to the scope datasource and to both the widget and scope event buses. Result,
 * refresh and recommend events all go through refreshView, which reads the total search result and
 * handles four cases: null, failed, no list, or has list. Header height sync events store the
 * space left below the header in lastHeight, and adjustHeight applies that value whenever the
 * panel is shown.
 */
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.RecommendLoadEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.uikit.ImmersiveStatusBarActivity;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public class ErrorChildPresenterImpl extends BaseWidgetPresenter<ErrorChildView, ErrorChildWidget> implements ErrorChildPresenter {

    /**
     * Height last computed from a header sync; 0 means none has arrived yet, and adjustHeight then
     * leaves the view alone.
     */
    protected int lastHeight;

    @Override
    public final void init() {
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        getWidget().subscribeScopeEvent(this);
    }

    public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
        // Subtracts nothing extra when the activity is an ImmersiveStatusBarActivity with that
        // mode enabled, and JsBridgeUtils.spareValue otherwise. Example: orientation size 1920,
        // header 300 and immersive mode on give 1620.
        int backgroundHeight = getWidget().getActivity() instanceof ImmersiveStatusBarActivity && ((ImmersiveStatusBarActivity) getWidget().getActivity()).isImmersiveStatusBarEnabled() ? 0 : android.taobao.windvane.extra.jsbridge.JsBridgeUtils.spareValue;
        int height = android.taobao.windvane.extra.jsbridge.JsBridgeUtils.getOrientationSize(getWidget().getActivity()) - event.height - backgroundHeight;
        // Only a changed value reaches adjustHeight, so syncing the same header height again
        // leaves the view untouched.
        boolean layoutChanged = lastHeight != height;
        lastHeight = height;
        if (layoutChanged) {
            adjustHeight();
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        refreshView(true);
    }

    /**
     * Passes the event's c() flag through; when it is false every check is skipped and the panel
     * is hidden.
     */
    public void onEventMainThread(SearchResultEvent event) {
        refreshView(event.c());
    }

    public void onEventMainThread(ClearHeaderEvent event) {
        getIView().setVisibility(false);
    }

    public void onEventMainThread(RecommendLoadEvent event) {
        refreshView(true);
    }

    /**
     * When layoutChanged is false, or the result is neither failed nor empty, control falls
     * through to hide the panel.
     */
    protected void refreshView(boolean layoutChanged) {
        if (layoutChanged) {
            BaseSearchResult result = getWidget().getModel().getScopeDatasource().getTotalSearchResult();
            if (result == null) {
                getIView().setVisibility(true);
                getIView().showError("no result returned");
                return;
            }
            if (result.isFailed()) {
                // ensureView must come before adjustHeight, because adjustHeight does nothing
                // until the widget has a view.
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
            if (!result.hasListResult()) {
                getWidget().ensureView();
                adjustHeight();
                getIView().setVisibility(true);
                getIView().showEmpty();
                return;
            }
        }
        getIView().setVisibility(false);
    }

    public final void adjustHeight() {
        if (lastHeight != 0 && getWidget().hasView()) {
            getIView().setHeight(lastHeight);
        }
    }
}
