/*
 * Wraps a subclass's layout in a FrameLayout the fragment creates itself. On first use it adds a
 * centered progress bar and a full-size error text above the content. Showing either one hides the
 * other. A tap on the error text hides it and calls onRetryClicked. onFragmentViewCreated runs
 * after the framework's onViewCreated, so subclasses can look up views in the inflated content
 * there.
 */
package com.zalnotra.android.search.similar;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the image search (similar) fragments: inflates the page layout that a subclass names,
 * and lays a loading view and an error view over it. A click on the error view retries.
 */
public abstract class BaseSimilarFragment extends Fragment {

    private FrameLayout mRootContainer;
    private View mLoadingView;
    private View mErrorView;

    /** The layout of the page content. */
    protected abstract int getLayoutResId();

    /** Called when the user taps the error view. */
    protected abstract void onRetryClicked();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mRootContainer = new FrameLayout(inflater.getContext());
        // Inflating against the container with attachToRoot false applies FrameLayout params from
        // the layout XML. addView then makes the content the first, lowest child.
        View content = inflater.inflate(getLayoutResId(), mRootContainer, false);
        mRootContainer.addView(content);
        return mRootContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onFragmentViewCreated(view, savedInstanceState);
    }

    /** Called once the page view is created; subclasses find their views here. */
    protected void onFragmentViewCreated(View fragmentView, @Nullable Bundle savedInstanceState) {
    }

    public void showLoadingView() {
        hideErrorView();
        // Before onCreateView there is no container, so the call only hides any error view and
        // creates nothing.
        if (mRootContainer == null) {
            return;
        }
        // The progress bar is created once and reused; later calls only make it visible again.
        if (mLoadingView == null) {
            ProgressBar progressBar = new ProgressBar(mRootContainer.getContext());
            mLoadingView = progressBar;
            mRootContainer.addView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mLoadingView.setVisibility(View.VISIBLE);
        // bringToFront lifts it above the content and above an error view added earlier.
        mLoadingView.bringToFront();
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    protected void showErrorView() {
        hideLoadingView();
        if (mRootContainer == null) {
            return;
        }
        // The error view is built once and reused. Its text is fixed here rather than taken from
        // resources.
        if (mErrorView == null) {
            TextView errorView = new TextView(mRootContainer.getContext());
            errorView.setGravity(Gravity.CENTER);
            errorView.setText("Something went wrong. Tap to retry.");
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The error view is hidden before the retry so that onRetryClicked can show
                    // loading, or the error again, without it lingering.
                    hideErrorView();
                    onRetryClicked();
                }
            });
            mErrorView = errorView;
            mRootContainer.addView(errorView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mErrorView.setVisibility(View.VISIBLE);
        // The error view fills the container, so bringing it to front covers the content and takes
        // taps away from it.
        mErrorView.bringToFront();
    }

    protected void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }
}
