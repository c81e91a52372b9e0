/*
 * Full-page state container for the product page that switches between loading, error,
 * item-not-found and content. The constructor inflates a layout holding view stubs. Each state
 * view is inflated from its stub on first show and then cached, because a ViewStub can be inflated
 * only once and leaves the tree afterwards. The content view is picked up in onFinishInflate.
 * setPageContext must be called before the first showItemNotFound for the not-found view to
 * receive a page context.
 */
package com.alvavia.android.pdp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.view.error.ItemNotFoundErrorViewV2;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zaldelio.android.R;

public class AriseStateView extends RelativeLayout {
    public static final int DEFAULT_STATE = 0;

    private View loadingView;

    private View errorView;

    private RetryLayoutView retryLayoutView;

    private View itemNotFoundView;

    private View loadingProgressView;

    private View contentView;

    private IPageContext pageContext;

    /**
     * Inflating here places the stub layout's children before any XML children. This counts toward
     * the child total checked in onFinishInflate.
     */
    public AriseStateView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        View.inflate(getContext(), R.layout.arise_pdp_loading_view, this);
    }

    public final void showErrorView(String errorCode, String msg, String expMessage, String action, String title, View.OnClickListener listener) {
        if (this.errorView == null) {
            ViewStub errorViewStub = findViewById(R.id.stub_new_error_view);
            errorView = errorViewStub.inflate();

            retryLayoutView = errorView.findViewById(R.id.retry_layout_view);
            // The retry callback reads the listener from the tag at retry time, so each
            // showErrorView call replaces the action a retry runs. A tag that is not an
            // OnClickListener, including null, makes retry do nothing.
            retryLayoutView.setOnRetryListener(new RetryLayoutView.RetryListener() {
                @Override
                public final void onRetry() {
                    if (retryLayoutView.getTag() instanceof OnClickListener) {
                        ((OnClickListener) retryLayoutView.getTag()).onClick(retryLayoutView);
                    }
                }
            });
        }
        if (retryLayoutView != null) {

            retryLayoutView.setTag(listener);
            retryLayoutView.showError(new ErrorInfo(null, action, title, false, errorCode, msg, expMessage));
        }

        errorView.setVisibility(View.VISIBLE);
    }

    public final void setLoading(boolean isLoading) {
        // Calling setLoading(false) before loading was ever shown does not inflate the stub and
        // does nothing.
        if (isLoading && this.loadingView == null) {
            ViewStub loadingBarViewStub = findViewById(R.id.stub_loading_bar);
            this.loadingView = loadingBarViewStub.inflate();
        }

        if (this.loadingView != null) {
            if (isLoading) {
                this.loadingView.setVisibility(View.VISIBLE);
                // While the loading view is up, being clickable makes this layout consume taps its
                // children leave unhandled. Turning it off on hide lets those taps pass to views
                // beneath again.
                this.setClickable(true);
            } else {
                this.loadingView.setVisibility(View.GONE);
                this.setClickable(false);
            }
        }
    }

    public final void hideErrorView() {
        // Does nothing until the error view has been shown once. It also hides the retry layout's
        // own error state.
        if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
            if (this.retryLayoutView != null) {
                this.retryLayoutView.hide();
            }
        }

    }

    /**
     * A small spinner over the shown content (the LOADING_PROGRESS state): unlike setLoading it
     * keeps the content visible and does not block touches. Made on first use.
     */
    public final void showLoadingProgress(boolean show) {
        // The spinner is added as a direct child rather than from a stub, and bringToFront keeps
        // it above the other children each time it is shown. Adding it happens after
        // onFinishInflate has already counted the children.
        if (show && this.loadingProgressView == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            progressBar.setIndeterminate(true);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(progressBar, lp);
            this.loadingProgressView = progressBar;
        }
        if (this.loadingProgressView != null) {
            this.loadingProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                this.loadingProgressView.bringToFront();
            }
        }
    }

    public final void hideItemNotFound() {
        if (this.itemNotFoundView != null) {
            this.itemNotFoundView.setVisibility(View.GONE);
        }

    }

    public final void showItemNotFound() {
        // The page context is handed to the not-found view only on this first inflation, so a
        // later setPageContext does not reach it.
        if (this.itemNotFoundView == null) {
            ViewStub itemNotFoundViewStub = findViewById(R.id.stub_item_not_found_view);
            this.itemNotFoundView = itemNotFoundViewStub.inflate();
            ViewGroup viewGroup = this.findViewById(R.id.item_not_found_container);
            ItemNotFoundErrorViewV2 errorView = viewGroup.findViewById(R.id.arise_item_not_found_view);
            errorView.setPageContext(pageContext);
        }

        this.itemNotFoundView.setVisibility(View.VISIBLE);
        // Looked up again on every call because the local from the first inflation is not kept.
        // The texts come from resources, and the button uses a BackToHomeListener bound to this
        // view.
        ItemNotFoundErrorViewV2 errorView = this.itemNotFoundView.findViewById(R.id.arise_item_not_found_view);
        String string = this.getContext().getString(R.string.mrv_pdp_product_unavailable_sorry);
        String info = this.getContext().getString(R.string.mrv_pdp_product_unavailable_info);
        String action = this.getContext().getString(R.string.mrv_pdp_back_to_hp);

        errorView.showError(string, info, action, new BackToHomeListener(this));
    }

    public final void setContentVisible(boolean visible) {
        // contentView is set only when onFinishInflate found exactly four children; otherwise this
        // does nothing.
        if (contentView != null) {
            View view = this.contentView;

            int visibility;
            if (visible) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }

            view.setVisibility(visibility);
        }

    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // More than four direct children throws, and with fewer than four contentView stays null.
        if (this.getChildCount() > 4) {
            throw new IllegalArgumentException("Support Only direct child inside StatusView");
        } else {
            // the fourth direct child, if present, is the page content
            if (this.getChildCount() == 4) {
                contentView = this.getChildAt(3);
            }
        }
    }

    public void setPageContext(IPageContext pageContext) {
        this.pageContext = pageContext;
    }
}
