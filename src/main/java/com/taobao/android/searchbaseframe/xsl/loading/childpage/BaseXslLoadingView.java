/*
 * Builds the XSL list's footer as a frame holding a centered spinner and a centered line of text.
 * showLoading shows only the spinner. The end, load-more and failed states share showTips, which
 * hides the spinner and shows that state's string resource. A tap anywhere on the frame goes to
 * the presenter's onClick, whatever state is shown. The show methods use views made in createView,
 * so they need it to have run first.
 */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.android.searchbaseframe.widget.BaseWidgetView;
import com.zaldelio.android.R;

/**
 * The XSL list footer: a spinner while loading, otherwise a line of text; a tap is passed to the
 * presenter (retry after a failure).
 */
public class BaseXslLoadingView extends BaseWidgetView<FrameLayout, ILoadingPresenter> implements ILoadingView {
    private FrameLayout rootFrame;
    private ProgressBar progressBar;
    private TextView tipsText;

    @Override
    public final Object createView(Activity activity, ViewGroup parent) {
        // The frame is full width and as tall as its content, so the footer only takes the height
        // of the spinner or the text.
        rootFrame = new FrameLayout(activity);
        rootFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(activity);
        rootFrame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Until a show call runs, both the spinner and the still-empty text are visible,
        // overlapping in the center.
        tipsText = new TextView(activity);
        tipsText.setGravity(Gravity.CENTER);
        rootFrame.addView(tipsText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rootFrame.setOnClickListener(v -> {
            // A null presenter makes the tap a no-op rather than an error.
            if (getPresenter() != null) {
                getPresenter().onClick();
            }
        });
        return rootFrame;
    }

    @Override
    public FrameLayout getView() {
        return rootFrame;
    }

    @Override
    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.GONE);
    }

    @Override
    public final void showEnd() {
        showTips(R.string.las_no_results_msg);
    }

    @Override
    public final void showLoadMore() {
        showTips(R.string.las_loading_msg);
    }

    @Override
    public final void showFailed() {
        showTips(R.string.las_smth_wrong_msg);
    }

    private void showTips(int textRes) {
        // Hiding the spinner first keeps exactly one of the two centered views visible.
        progressBar.setVisibility(View.GONE);
        tipsText.setText(textRes);
        tipsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVisibility(boolean visible) {
        // Before createView the frame is null, so the call is ignored; GONE rather than INVISIBLE
        // also frees the footer's height.
        if (rootFrame != null) {
            rootFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
