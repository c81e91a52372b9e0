/*
 * Switches a product page between content, loading, error and item-not-found states by toggling
 * the content list and an AriseStateView. setViewState is the single entry point and applies each
 * part of the state on every call, so anything left from the previous state is hidden or shown
 * again. An error prefers a message carried in the StateModel's args and otherwise falls back to
 * resource text plus details read from the mtop response. Both error forms retry through the
 * page's detail presenter.
 */
package com.alvavia.android.pdp.core.detail;

import android.text.TextUtils;
import android.view.View;

import com.alvavia.android.compat.utils.LogUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.view.AriseStateView;
import com.alvavia.android.pdp.core.view.IStatesView;
import com.alvavia.android.pdp.core.view.StateModel;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.pdp.common.base.IBaseView;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zaldelio.android.R;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

public final class StateViewDelegate implements IBaseView {

    private final AriseStateView stateView;
    private final View contentView;
    IPageContext pageContext;

    /**
     * Hands the page context to the state view at construction and keeps it package-visible for
     * the retry listeners, which read it on click.
     */
    public StateViewDelegate(IPageContext pageContext, NestedRecyclerView contentView,
                             AriseStateView stateView) {
        this.pageContext = pageContext;
        this.contentView = contentView;
        this.stateView = stateView;
        stateView.setPageContext(pageContext);
    }

    public final void setViewState(IStatesView.ViewState viewState, StateModel stateModel) {
        // LOADING_PROGRESS leaves the content's visibility as it was, so the progress indicator
        // can appear over whatever is already shown; every other state shows the content only for
        // NORMAL.
        if (viewState != IStatesView.ViewState.LOADING_PROGRESS) {
            contentView.setVisibility(viewState == IStatesView.ViewState.NORMAL ? View.VISIBLE
                    : View.GONE);
        }

        if (viewState == IStatesView.ViewState.LOADING) {
            stateView.setLoading(true);
        } else {
            stateView.setLoading(false);
        }

        boolean customShown = false;
        // The custom error needs a non-empty msg in args; ret_code, tan_tu_api and eagleEyeTraceId
        // are optional and stay null when absent. If msg is empty or an exception is caught,
        // customShown stays false and the default error below is shown instead.
        if (viewState == IStatesView.ViewState.ERROR && stateModel != null
                && !CollectionUtils2.isMapEmpty(stateModel.args)) {
            HashMap<String, String> args = stateModel.args;
            try {
                String errorDesc = args.get("msg");
                String errorCode = null;
                if (args.containsKey("ret_code")) {
                    errorCode = args.get("ret_code");
                }
                String apiName = null;
                if (args.containsKey("tan_tu_api")) {
                    apiName = args.get("tan_tu_api");
                }
                String traceId = null;
                if (args.containsKey("eagleEyeTraceId")) {
                    traceId = args.get("eagleEyeTraceId");
                }
                if (!TextUtils.isEmpty(errorDesc)) {
                    stateView.showErrorView(errorCode, apiName, traceId, errorDesc,
                            stateView.getContext().getString(R.string.pdp_static_try_again),
                            new ErrorRetryListener(this));
                    customShown = true;
                }
            } catch (Exception e) {
                LogUtils.reportException("pdp", "StateViewDelegate.setupErrorWithCustomArgs", e);
            }
        }
        // This runs for an ERROR only when no custom error was shown by the branch above.
        if (viewState == IStatesView.ViewState.ERROR && !customShown) {
            MtopResponse rsp = stateModel != null ? stateModel.mtopResponse : null;
            try {
                String errorDesc = stateView.getContext().getString(R.string.pdp_static_error_tip_try_again);
                String buttonText = stateView.getContext().getString(R.string.pdp_static_try_again);
                // With no StateModel or no response, the code, api and trace id are all null and
                // only the resource texts are passed on.
                String errorCode = rsp != null ? String.valueOf(rsp.getRetCode()) : null;
                String apiName = rsp != null ? rsp.getApi() : null;
                String traceId = rsp == null || rsp.getMtopStat() == null ? null : rsp.getMtopStat().eagleEyeTraceId;
                stateView.showErrorView(errorCode, apiName, traceId, errorDesc,
                        buttonText,
                        new ErrorRetryClickListener(this));
            } catch (Exception e) {
                LogUtils.reportException("pdp", "StateViewDelegate.showErrorPage", e);
            }
        } else if (!customShown) {
            stateView.hideErrorView();
        }

        if (viewState == IStatesView.ViewState.ITEM_NOT_FOUND) {
            stateView.showItemNotFound();
        } else {
            stateView.hideItemNotFound();
        }

        stateView.showLoadingProgress(viewState == IStatesView.ViewState.LOADING_PROGRESS);
    }
}
