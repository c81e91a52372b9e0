/*
 * Maps a view state onto a StateView and an optional callback. Content is shown only in NORMAL,
 * the extra area only in LOADING, the error panel with retry and close only in ERROR, and the
 * loading indicator only in LOADING_PROGRESS. Each call sets all four, so only the parts matching
 * the state stay visible.
 */
package com.zalnotra.android.sku.main;

import android.text.TextUtils;

import com.zalnotra.android.pdp.common.base.IBaseView;
import com.zalnotra.android.sku.ui.StateView;
import com.zaldelio.android.R;

public final class StateViewController implements IBaseView {

    private final StateView stateView;

    /**
     * May be null; the click listeners and showState check for null before using it.
     */
    final StateViewCallback callback;

    public StateViewController(StateView stateView, StateViewCallback callback) {
        this.stateView = stateView;
        this.callback = callback;
    }

    public final void showState(com.alvavia.android.pdp.core.view.IStatesView.ViewState state) {
        if (callback != null) {
            callback.toggleContent(state == com.alvavia.android.pdp.core.view.IStatesView.ViewState.NORMAL);
        }

        boolean isLoading = state == com.alvavia.android.pdp.core.view.IStatesView.ViewState.LOADING;
        stateView.setExtraVisible(isLoading);
        boolean isError = state == com.alvavia.android.pdp.core.view.IStatesView.ViewState.ERROR;

        if (isError) {
            String tip = stateView.getContext().getString(R.string.pdp_static_error_tip_try_again);
            if (!TextUtils.isEmpty(tip)) {
                // A non-empty tip is wrapped in double quotes, so Try again becomes "Try again";
                // an empty tip stays empty.
                tip = "\"" + tip + "\"";
            } else {
                tip = "";
            }
            String buttonText = stateView.getContext().getString(R.string.pdp_static_try_again);
            // New listeners are created each time the error is shown; both call back into this
            // controller's callback.
            RetryClickListener retryClickListener = new RetryClickListener(this);
            CloseClickListener closeClickListener = new CloseClickListener(this);
            stateView.showError(tip, buttonText, retryClickListener, closeClickListener);
        } else {
            stateView.hideError();
        }

        boolean isLoadingProgress = state == com.alvavia.android.pdp.core.view.IStatesView.ViewState.LOADING_PROGRESS;
        stateView.setLoadingVisible(isLoadingProgress);
    }

    public interface StateViewCallback {
        void onRetryClick();
        void onCloseClick();
        void toggleContent(boolean isVisible);
    }
}
