/*
 * Overlay container for the SKU panel that shows a loading bar, an error panel and an optional
 * extra child. The loading and error views come from ViewStubs that are inflated on first use and
 * then cached, so later calls reuse the same views.
 */
package com.zalnotra.android.sku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.android.R;

public class StateView extends RelativeLayout {

    private View extraView;

    private View loadingView;

    private View errorView;

    private TextView errorText;

    private TextView errorButton;

    private ImageView errorCloseButton;

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.sku_panel_loading_view, this);
    }

    /**
     * A fourth child, such as one declared inside this view in XML, becomes the extra view; more
     * than four children are rejected.
     */
    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        final int childCount = getChildCount();
        if (childCount > 4) {
            throw new IllegalArgumentException("Support Only direct child inside StatusView");
        }

        if (childCount == 4) {
            extraView = getChildAt(3);
        }
    }

    public final void setExtraVisible(boolean visible) {
        if (extraView != null) {
            extraView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Hiding before the first show does nothing, because the stub is only inflated when visible is
     * true.
     */
    public final void setLoadingVisible(boolean visible) {
        if (visible && loadingView == null) {
            ViewStub stub = findViewById(R.id.stub_loading_bar);
            loadingView = stub.inflate();
        }

        if (loadingView != null) {
            if (visible) {
                loadingView.setVisibility(VISIBLE);
                // Clickable while loading, so touches that reach this view are consumed here and
                // not passed to the views beneath it.
                setClickable(true);
            } else {
                loadingView.setVisibility(GONE);
                setClickable(false);
            }
        }
    }

    public final void showError(String error, String action, OnClickListener buttonListener, OnClickListener closeListener) {
        // A ViewStub can inflate only once and is then removed from the layout, so the inflated
        // view and its children are cached here.
        if (errorView == null) {
            ViewStub stub = findViewById(R.id.stub_error_view);
            errorView = stub.inflate();
            errorText = errorView.findViewById(R.id.error_text);
            errorButton = errorView.findViewById(R.id.error_button);
            errorCloseButton = errorView.findViewById(R.id.error_button_close);
        }

        // The text and both listeners are set again on every call, replacing those from earlier
        // calls.
        errorText.setText(error);
        errorButton.setText(action);
        errorButton.setOnClickListener(buttonListener);
        errorView.setVisibility(VISIBLE);
        errorCloseButton.setOnClickListener(closeListener);
    }

    /**
     * Does nothing if showError has never been called.
     */
    public final void hideError() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

}
