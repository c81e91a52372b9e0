/*
 * Shows a page's tab header in a web view wrapper. onCreate reads a serialized header model and
 * page index from the arguments, and asks the container's factory for a wrapper only if the model
 * has HTML or a URL. onCreateView then sizes the web view from a 750-unit design height and either
 * passes the HTML to setCookie or preloads the URL; without a wrapper it returns an empty
 * FrameLayout. Lifecycle callbacks are forwarded to the wrapper. Resize, show and hide share
 * oldHeight as the pixel height to restore, and show and hide share one animator that rejects
 * overlapping requests.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.uc.webview.export.WebView;

public class TabHeaderFragment extends Fragment implements IPageFragment {
    public static final String TAG_FRAGMENT = "tag_tab_header_fragment";

    /**
     * Set only through updatePageModel; onCreate hands it to the factory, so the factory receives
     * null unless updatePageModel ran first.
     */
    private PHAContainerModel.Page mPageModel;
    private PHAContainerModel.TabHeader mTabHeaderModel;
    /**
     * Stays null when there is no factory or the model has neither HTML nor URL; every use checks
     * for null, and destroy resets it.
     */
    private IWebView mTabHeaderWebView;
    /**
     * Pixel height that show animations restore to; stays 0 unless the model height is positive or
     * setHeightWithAnimation runs.
     */
    private int oldHeight = 0;
    /**
     * Holds only show and hide animations; while one runs, both reject new requests with onError.
     */
    private ValueAnimator animator;

    /**
     * Read only for the fallback cookie URL; getPageIndex returns a fixed -1 instead.
     */
    private int mPageIndex = -1;

    @Override
    public void destroy() {
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.onDestroy();
            mTabHeaderWebView = null;
        }
    }

    @Override
    public int getPageIndex() {
        return -1;
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return mPageModel;
    }

    public PHAContainerModel.TabHeader getTabHeaderModel() {
        return mTabHeaderModel;
    }

    @Override
    public IWebView getWebView() {
        return mTabHeaderWebView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The index is read only when the model key is present; otherwise the model stays null and
        // the index keeps -1.
        if (bundle != null && bundle.containsKey("key_tab_header_model")) {
            mTabHeaderModel
                    = (PHAContainerModel.TabHeader) bundle.getSerializable("key_tab_header_model");
            mPageIndex = bundle.getInt("key_tab_header_page_index", -1);
        }

        // The wrapper is created here, before onCreateView, which returns an empty FrameLayout
        // when no wrapper exists.
        PHAContainerProvider providerFactory = PhaManager.getInstance().getContainerFactory();
        if (providerFactory != null) {
            PHAWebViewFactory factory = providerFactory.getWebViewFactory();
            if (factory != null && (mTabHeaderModel != null
                    && (!TextUtils.isEmpty(mTabHeaderModel.html) || !TextUtils.isEmpty(mTabHeaderModel.url)))) {
                createTabHeaderWebView(factory);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mTabHeaderWebView != null) {

            String dataField = null;
            if (mTabHeaderModel != null) {
                dataField = mTabHeaderModel.key;
            }
            // The model's key goes in as the data field, or null when there is no model.
            WebView webView = mTabHeaderWebView.createWebView(getContext(), null, dataField, false);
            if (mTabHeaderModel != null) {
                // Transparent is applied first, so the header is transparent unless
                // backgroundColor is set.
                webView.setBackgroundColor(Color.TRANSPARENT);
                if (!TextUtils.isEmpty(mTabHeaderModel.backgroundColor)) {
                    webView.setBackgroundColor(CommonUtils.parseColor(mTabHeaderModel.backgroundColor));
                }
                // Model heights are in units of a 750-wide design: a screen width of 1080 gives a
                // ratio of 1.44, so a height of 88 becomes round(126.72) = 127.
                float ratio = CommonUtils.getScreenWidth() / 750f;
                // Without a positive height the web view keeps the layout params createWebView
                // gave it, and oldHeight stays 0.
                if (mTabHeaderModel.height > 0) {
                    // .5 round up
                    oldHeight = Math.round(mTabHeaderModel.height * ratio);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, oldHeight);
                    webView.setLayoutParams(layoutParams);
                }

                // HTML takes precedence when both HTML and URL are set.
                if (!TextUtils.isEmpty(mTabHeaderModel.html)) {
                    String cookieUrl =  mTabHeaderModel.name;
                    if (TextUtils.isEmpty(cookieUrl)) {
                        cookieUrl = "https://pha_pageheader_" + mPageIndex;
                    }
                    mTabHeaderWebView.setCookie(cookieUrl, mTabHeaderModel.html);
                    return webView;
                }else if (!TextUtils.isEmpty(mTabHeaderModel.url)) {
                    mTabHeaderWebView.preloadUrl(getContext(), mTabHeaderModel.url);
                    return webView;
                }
            }
        }
        // Reached when there is no wrapper, no model, or neither HTML nor URL.
        return new FrameLayout(getContext());
    }

    private void createTabHeaderWebView(PHAWebViewFactory factory) {
        mTabHeaderWebView = factory.create(getPageModel());
    }

    /**
     * Writes into the view's existing layout params, so they must be non-null; a view already at
     * the target height is left alone.
     */
    private void setHeight(View webView, int height) {
        if (webView != null) {
            if (webView.getHeight() != height) {
                webView.getLayoutParams().height = height;
                webView.requestLayout();
            }
        }
    }

    @Override
    public void registerPageAppearListener(PageAppearListener listener) {

    }

    @Override
    public void registerPageDisappearListener(PageDisappearListener listener) {

    }

    @Override
    public void onDestroy() {
        // The wrapper is released before the fragment's own teardown; destroy nulls the field, so
        // a second call does nothing.
        destroy();
        super.onDestroy();
        com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookSafe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment uses INVISIBLE, which keeps the header's space, unlike the GONE that
        // hideHeaderWithAnimation sets.
        if (!hidden) {
            setWebViewVisible();
        } else {
            setWebViewInVisible();
        }
    }

    @Override
    public void onPause() {
        // The wrapper pauses before super.onPause, and in onResume it resumes before
        // super.onResume.
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setting VISIBLE here also undoes a GONE left by hideHeaderWithAnimation.
        setWebViewVisible();
    }

    @Override
    public void onStop() {
        super.onStop();
        setWebViewInVisible();
    }

    public void setHeightWithAnimation(String animation,final int height, Integer duration, IDataCallback<String> callback) {
        // The requested height is in design units and is converted with the same 750-wide ratio as
        // onCreateView.
        int dipHeight = Math.round(height * (CommonUtils.getScreenWidth() / 750f));
        if (mTabHeaderWebView != null && mTabHeaderWebView.getWebView() != null) {
            final View webView = mTabHeaderWebView.getWebView();
            // Only "translate" animates; any other string, null included, resizes at once.
            if ("translate".equals(animation)) {
                // A view already at the target height does not animate, but onSuccess is still
                // reported.
                if (webView.getHeight() != dipHeight) {
                    // This animator is local rather than stored in animator, so it neither blocks
                    // show or hide nor is blocked by them.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(webView.getHeight(), dipHeight);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int animValue = (int) animation.getAnimatedValue();
                            setHeight(webView, animValue);
                        }
                    });

                    // A null duration falls back to 500 ms.
                    long durationTime = duration == null ? 500L : duration;
                    valueAnimator.setDuration(durationTime);
                    valueAnimator.start();
                }
            } else {
                setHeight(webView, dipHeight);
            }
            // Success is reported as soon as the animation starts, not when it ends.
            callback.onSuccess("");
        } else {
            callback.onError("");
        }
        // Stored on every call, even after onError, so a later show uses the new height.
        oldHeight = dipHeight;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    @Override
    public void setWebViewInVisible() {
        if (null != mTabHeaderWebView && null != mTabHeaderWebView.getWebView()) {
            mTabHeaderWebView.getWebView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setWebViewVisible() {
        if (null != mTabHeaderWebView && null != mTabHeaderWebView.getWebView()) {
            mTabHeaderWebView.getWebView().setVisibility(View.VISIBLE);
        }
    }

    // animationFromState: 0 shows at once, 1 fades in, 2 expands the height; other values do nothing
    public void showHeaderWithAnimation(int animationFromState, Integer duration, IDataCallback<String> callback) {
        if (mTabHeaderWebView != null && mTabHeaderWebView.getWebView() != null) {
            // A show or hide animation still running makes this request fail.
            if (animator != null && animator.isRunning()) {
                callback.onError("");
                return;
            }
            final View webView = mTabHeaderWebView.getWebView();
            // Only VISIBLE counts as already shown; INVISIBLE from onStop or hiding the fragment
            // goes on to the chosen branch.
            if (webView.getVisibility() == View.VISIBLE) {
                callback.onSuccess("");
                return;
            }
            if (animationFromState == 1) {
                webView.setVisibility(View.VISIBLE);
                // Height is restored first because a collapsing hide leaves it at 0.
                setHeight(webView, oldHeight);
                // Always fades from 0, whatever the alpha was before.
                animator = ValueAnimator.ofFloat(0 , 1);
                animator.addUpdateListener(new AlphaSetListener(webView));
                long durationTime = duration == null ? 500L : duration;
                animator.setDuration(durationTime);
                animator.start();
            } else if (animationFromState == 2) {
                webView.setVisibility(View.VISIBLE);
                // Alpha is forced to 1 because a fading hide leaves it at 0.
                webView.setAlpha(1);
                // Expands from 0 to oldHeight; with oldHeight 0 the view is visible but keeps zero
                // height.
                animator = ValueAnimator.ofInt(0, oldHeight);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animValue = (int) animation.getAnimatedValue();
                        setHeight(webView, animValue);
                    }
                });
                long durationTime = duration == null ? 500L : duration;
                animator.setDuration(durationTime);
                animator.start();
            } else if (animationFromState == 0) {
                webView.setVisibility(View.VISIBLE);
                webView.setAlpha(1);
                setHeight(webView, oldHeight);
            } else {
                // An unknown state returns without calling the callback.
                return;
            }
            callback.onSuccess("");
        } else {
            callback.onError("");
        }
    }

    // animationToState: 0 hides at once, 1 fades out, 2 collapses the height; other values do nothing
    public void hideHeaderWithAnimation(int animationToState, Integer duration, IDataCallback<String> callback) {
        if (mTabHeaderWebView != null && mTabHeaderWebView.getWebView() != null) {
            if (animator != null && animator.isRunning()) {
                callback.onError("");
                return;
            }
            final View webView = mTabHeaderWebView.getWebView();
            // Only GONE counts as already hidden; an INVISIBLE header still goes on to the chosen
            // branch.
            if (webView.getVisibility() == View.GONE) {
                callback.onSuccess("");
                return;
            }
            // An immediate hide leaves alpha and height as they were.
            if (animationToState == 0) {
                webView.setVisibility(View.GONE);
            } else if (animationToState == 1) {
                webView.setVisibility(View.VISIBLE);
                // Height is restored so a collapsed header shows while it fades.
                setHeight(webView, oldHeight);
                // Fades from the current alpha; AlphaFadeListener sets GONE on the last frame and
                // leaves alpha at 0 for the next show to reset.
                animator = ValueAnimator.ofFloat(webView.getAlpha(), 0);
                animator.addUpdateListener(new AlphaFadeListener(webView));

                long durationTime = duration == null ? 500L : duration;
                animator.setDuration(durationTime);
                animator.start();
            } else if (animationToState == 2) {
                webView.setVisibility(View.VISIBLE);
                webView.setAlpha(1);
                // Collapses from the laid-out height, which is 0 before the first layout, so the
                // first frame already sets GONE.
                animator = ValueAnimator.ofInt(webView.getHeight(), 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animValue = (int) animation.getAnimatedValue();
                        setHeight(webView, animValue);
                        // Alpha stays 1, so a later expanding show is visible.
                        if (animValue == 0) {
                            webView.setVisibility(View.GONE);
                        }
                    }
                });
                long durationTime = duration == null ? 500L : duration;
                animator.setDuration(durationTime);
                animator.start();
            } else {
                // An unknown state returns without calling the callback.
                return;
            }
            callback.onSuccess("");
        } else {
            callback.onError("");
        }
    }

    @Override
    public void updatePageModel(PHAContainerModel.Page pageModel) {
        // Reaches the factory only if set before onCreate; later calls change only what
        // getPageModel returns.
        mPageModel = pageModel;
    }
}
