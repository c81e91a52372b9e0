/*
 * Fragment base that wraps a subclass's layout in a shared frame containing a loading overlay and
 * a horizontal progress bar. A subclass enables it by returning true from isAddLoadingView and a
 * real layout id from getLayoutResId; onCreateView then builds the frame once and caches it.
 * setLoadingState switches among loading, failure and end, and LoadingStyle decides whether the
 * centred overlay, an overlay below the toolbar, or the progress bar is shown. Clicks on the
 * overlay in the failure state reach reTry.
 */
package com.zalnotra.android.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uiutils.ViewPool;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public abstract class LazLoadingFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LazLoadingFragment";
    /**
     * Progress in the top-progress style starts at 5 and at 100 the bar is hidden.
     */
    private static final int DEFAULT_PROGRESS_MIN_VALUE = 5;
    private static final int DEFAULT_PROGRESS_MAX_VALUE = 100;
    private static final int DEFAULT_LAYOUT_RESID = -1;

    /**
     * Passed to setLoadingState to select which view update runs.
     */
    public enum LoadingState {
        LOADING_STATE,
        FAIL_STATE,
        END_STATE
    }

    /**
     * Chosen through initLoadingStyle; MIDDLE_STYLE is the default.
     */
    public enum LoadingStyle {
        TOP_STYLE,
        MIDDLE_STYLE,
        TOP_PROGRESS_STYLE
    }

    /**
     * Cached frame returned on every onCreateView call, so the subclass layout is inflated once
     * per fragment instance.
     */
    private View mRootView;

    protected View mLazUiLoadingView;
    protected ProgressBar mLazHorizontalBar;
    protected LazLoadingBar mLazLoadingBar;
    protected FontTextView mLazLoadingPromptTextView;
    protected FontTextView mLazLoadingRetryTextView;
    /**
     * 默认中间
     */
    private LoadingStyle mLoadingStyle = LoadingStyle.MIDDLE_STYLE;
    private String mErrorMsg;

    /**
     * Applies mLoadingStyle to the views; if they do not exist yet the exception is swallowed, and
     * onCreateView applies the style again once the views are built.
     */
    private void changeLoadingStyle() {
        try {
            // TOP_STYLE offsets the overlay by the toolbar height, so it starts just under the
            // toolbar instead of covering it.
            if (LoadingStyle.TOP_STYLE == mLoadingStyle) {
                Resources res = getResources();
                int offset = res.getDimensionPixelOffset(R.dimen.laz_ui_toolbar_height);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, offset, 0, 0);
                lp.gravity = Gravity.TOP;
                mLazUiLoadingView.setLayoutParams(lp);
                mLazUiLoadingView.setVisibility(View.VISIBLE);
                mLazHorizontalBar.setVisibility(View.GONE);
            } else if (LoadingStyle.MIDDLE_STYLE == mLoadingStyle) {
                mLazUiLoadingView.setVisibility(View.VISIBLE);
                mLazHorizontalBar.setVisibility(View.GONE);
            } else if (LoadingStyle.TOP_PROGRESS_STYLE == mLoadingStyle) {
                mLazLoadingBar.stop();
                mLazUiLoadingView.setVisibility(View.GONE);
                mLazHorizontalBar.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * In the progress style, driving the bar to 100 hides it through updateProgress; other styles
     * stop the spinner and fade the overlay out over 300 ms.
     */
    private void dismissLoadingView() {
        if (isAddLoadingView()) {
            try {
                if (LoadingStyle.TOP_PROGRESS_STYLE == this.mLoadingStyle) {
                    this.updateProgress(DEFAULT_PROGRESS_MAX_VALUE);
                } else if (View.VISIBLE == mLazUiLoadingView.getVisibility()) {
                    mLazLoadingBar.stop();
                    mLazUiLoadingView.setAnimation(getHiddenAnimation());
                    mLazUiLoadingView.setVisibility(View.GONE);
                }
            } catch (Throwable e) {
            }
        }
    }

    private Animation getHiddenAnimation() {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        return anim;
    }

    private Animation getShowAnimation() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        return anim;
    }

    /**
     * In the progress style the bar is reset to 5 while still visible, because updateProgress
     * ignores a hidden bar, and then hidden. The overlay becomes clickable so a tap triggers
     * reTry, and a custom message from setErrorMsg replaces the prompt text only when non-empty.
     */
    private void showErrorLoadingView() {
        if (LoadingStyle.TOP_PROGRESS_STYLE == this.mLoadingStyle) {
            this.updateProgress(DEFAULT_PROGRESS_MIN_VALUE);
            this.mLazHorizontalBar.setVisibility(View.GONE);
        }
        mLazUiLoadingView.setVisibility(View.VISIBLE);
        mLazLoadingBar.stop();
        mLazUiLoadingView.setClickable(true);
        if (!TextUtils.isEmpty(mErrorMsg)) {
            mLazLoadingPromptTextView.setText(mErrorMsg);
        }
        mLazLoadingRetryTextView.setVisibility(View.VISIBLE);
        mLazLoadingPromptTextView.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        if (isAddLoadingView()) {
            try {
                // The progress style restarts from 5 each time loading begins; other styles fade
                // in a non-clickable overlay and start the spinner.
                if (LoadingStyle.TOP_PROGRESS_STYLE == this.mLoadingStyle) {
                    if (View.GONE == this.mLazHorizontalBar.getVisibility()) {
                        this.mLazHorizontalBar.setVisibility(View.VISIBLE);
                    }
                    this.updateProgress(DEFAULT_PROGRESS_MIN_VALUE);
                } else {
                    mLazUiLoadingView.setClickable(false);
                    mLazUiLoadingView.setAnimation(getShowAnimation());
                    mLazUiLoadingView.setVisibility(View.VISIBLE);
                    mLazLoadingBar.start();
                }
            } catch (Throwable e) {
            }
        }
    }
    protected void reTry(View v){

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only taps on the loading overlay reach reTry; the overlay is clickable only after a
        // failure.
        if (v.getId() == R.id.laz_ui_loading_layout) {
            reTry(v);
        }
    }

    /**
     * Default false disables the whole wrapper: onCreateView defers to the superclass, and the
     * progress and style methods become no-ops.
     */
    protected boolean isAddLoadingView() {
        return false;
    }

    protected int getLayoutResId() {
        return DEFAULT_LAYOUT_RESID;
    }

    protected void onContentViewCreated(View contentView) {

    }

    /**
     * Applies only in the progress style while the bar is visible; any value of 100 or more hides
     * the bar, so later calls are ignored until showLoadingView makes it visible again.
     */
    public void updateProgress(int progress) {
        if (!isAddLoadingView()) {
            return;
        }
        if (this.mLoadingStyle == LoadingStyle.TOP_PROGRESS_STYLE && View.VISIBLE == this.mLazHorizontalBar.getVisibility()) {
            this.mLazHorizontalBar.setProgress(progress);
            if (progress >= DEFAULT_PROGRESS_MAX_VALUE) {
                this.mLazHorizontalBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null style is ignored, and the style is stored only when the loading view is enabled.
     */
    protected void initLoadingStyle(LoadingStyle loadingStyle) {
        if (null == loadingStyle) {
            return;
        }
        if (isAddLoadingView()) {
            this.mLoadingStyle = loadingStyle;
            changeLoadingStyle();
        }
    }

    public void setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }

    /**
     * Prompt and retry text are hidden before every state change, so they show again only when
     * FAIL_STATE is chosen.
     */
    public void setLoadingState(LoadingState state) {
        if (mLazLoadingPromptTextView.getVisibility() == View.VISIBLE) {
            mLazLoadingPromptTextView.setVisibility(View.GONE);
        }
        if (mLazLoadingRetryTextView.getVisibility() == View.VISIBLE) {
            mLazLoadingRetryTextView.setVisibility(View.GONE);
        }
        switch (state) {
            case LOADING_STATE:
                this.showLoadingView();
                break;
            case FAIL_STATE:
                this.showErrorLoadingView();
                break;
            case END_STATE:
                this.dismissLoadingView();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The locale adjustment runs before super.onCreate unless a subclass returns false from
        // needFixLocalLang.
        if (this.needFixLocalLang()) {
            ChameleonDimens.fixLocalLang(getContext());
        }
        super.onCreate(savedInstanceState);
    }

    protected boolean needFixLocalLang() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!isAddLoadingView()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // With the wrapper enabled, a subclass that keeps the default layout id fails here
        // immediately.
        if (DEFAULT_LAYOUT_RESID == getLayoutResId()) {
            throw new NullPointerException("layout Res id is null");
        }
        if (null == mRootView) {
            // The frame comes from ViewPool and the subclass layout is inflated into its content
            // container; the loading views are then looked up and the current style applied before
            // onContentViewCreated sees the subclass view.
            mRootView = ViewPool.getInstance().obtainView(getContext(), R.layout.laz_ui_loading_fragment_layout, container, false);
            FrameLayout contentView = mRootView.findViewById(R.id.laz_ui_content_layout);
            View view = inflater.inflate(getLayoutResId(), contentView, true);
            mLazUiLoadingView = mRootView.findViewById(R.id.laz_ui_loading_layout);
            mLazHorizontalBar = mRootView.findViewById(R.id.laz_horizontal_progressBar);
            mLazLoadingBar = mLazUiLoadingView.findViewById(R.id.laz_loading_view);
            mLazLoadingRetryTextView = mLazUiLoadingView.findViewById(R.id.laz_loading_retry_TextView);
            mLazLoadingPromptTextView = mLazUiLoadingView.findViewById(R.id.laz_loading_prompt_TextView);
            mLazUiLoadingView.setOnClickListener(this);
            changeLoadingStyle();
            onContentViewCreated(view);
        }
        return mRootView;
    }
}
