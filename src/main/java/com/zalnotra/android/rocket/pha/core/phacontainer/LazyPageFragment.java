/*
 * Hosts one page of a paged container as a web view that is built only when the page first becomes
 * visible, inside a pull-to-refresh widget. onCreate reads the page model from the arguments and
 * obtains an IWebView wrapper from the container factory. addRootView later creates and loads the
 * native web view, guarded by mInflateView so it runs once per fragment view. The model picks the
 * refresh widget: a null enablePullRefresh selects the older SwipeRefreshLayout, driven by
 * pullRefresh, and any other value selects PullRefreshLayout, driven by enablePullRefresh.
 * Lifecycle and visibility-hint changes notify the appear and disappear listeners, post pageappear
 * or pagedisappear events to the activity's tab container, and swap the web view for a snapshot
 * image while it is hidden.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.PhaTrackerDelegate;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh.PullRefreshLayout;
import com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh.TBSwipeRefreshLayout;
import com.zalnotra.android.rocket.pha.core.phacontainer.viewpagerx.NotifiableFragment;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabFragment;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.android.rocket.pha.ui.AppMonitorReporter;
import com.zaldelio.android.R;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;

public class LazyPageFragment extends Fragment implements IPageFragment, NotifiableFragment, AddToCartTask {

    /**
     * Old-style refresh widget; onCreateView creates it only when isRefreshOld() is true.
     */
    private SwipeRefreshLayout mOldRefreshLayout;
    /**
     * New-style refresh widget; onCreateView creates it only when the model has a non-null
     * enablePullRefresh. Each onCreateView call builds only one of the two widgets.
     */
    private PullRefreshLayout mRefreshLayout;
    /**
     * Deserialized from the arguments and shared by all callbacks. updatePageModel changes its
     * fields in place, and onUrlChanged overwrites its title.
     */
    private PHAContainerModel.Page mPageModel;

    /**
     * Created in onCreate by the factory. Its native view is created later by addRootView. destroy
     * nulls it, after which every web-view call in this class is skipped.
     */
    private IWebView mPageWebView;
    /**
     * Overlays the web view with a page snapshot while the web view is hidden; GONE otherwise.
     */
    private ImageView mPreviewImage;

    /**
     * Stays -1 until setPageIndex is called, and is passed to every listener callback.
     */
    private int mPageIndex = -1;

    /**
     * Nothing removes listeners from these lists, so they are notified for the fragment's whole
     * lifetime.
     */
    private List<PageAppearListener> mAppearListeners = new ArrayList<>();
    private List<PageDisappearListener> mDisappearListeners = new ArrayList<>();

    /**
     * True once addRootView has run for the current view; onDestroyView resets it so a recreated
     * view is inflated again.
     */
    private boolean mInflateView;
    /**
     * Set from the arguments or setEnableScrollListener; gates forwarding scroll positions to the
     * header fragment.
     */
    private boolean mEnableScrollListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Both values are read only when the model key is present. Otherwise mPageModel stays
        // null, which makes isRefreshOld() true and turns both refresh flags off.
        if (arguments != null && arguments.containsKey("key_page_model")) {
            mPageModel = (PHAContainerModel.Page) arguments.getSerializable("key_page_model");
            mEnableScrollListener = arguments.getBoolean("key_tab_header_enable_scroll_listener", false);
        }
        if (mPageModel != null && !TextUtils.isEmpty(mPageModel.title)) {
            if (getActivity() != null) {
                getActivity().setTitle(mPageModel.title);
            }
        }
        // Without a factory or a web-view factory, mPageWebView stays null. addRootView then adds
        // an empty container, and all web-view calls are skipped.
        PHAContainerProvider factory = PhaManager.getInstance().getContainerFactory();
        if (factory != null) {
            PHAWebViewFactory mWebViewFactory;
            if ((mWebViewFactory = factory.getWebViewFactory()) != null) {
                createPageWebView(mWebViewFactory);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root holds the refresh widget and, above it, the snapshot image added at the end of
        // this method, so the image covers the web view when shown.
        FrameLayout rootContainer = new FrameLayout(getContext());
        if (isRefreshOld()) {
            mOldRefreshLayout = new SwipeRefreshLayout(getContext());
            mOldRefreshLayout.setColorSchemeResources(
                    R.color.swipe_color_1,
                    R.color.swipe_color_2,
                    R.color.swipe_color_3,
                    R.color.swipe_color_4);
            // The old widget refreshes by reloading the page path through preloadUrl. With no
            // model, no wrapper or an empty path, the spinner gets no reload.
            mOldRefreshLayout.setOnRefreshListener(() -> {
                if (mPageModel != null && mPageWebView != null && !TextUtils.isEmpty(mPageModel.pagePath)) {
                    mPageWebView.preloadUrl(getContext(), mPageModel.pagePath);
                }
            });
            // While the page is scrolled below its top (scrollY > 0), the child reports that it
            // can scroll up, so a downward drag scrolls the page instead of starting a refresh.
            mOldRefreshLayout.setOnChildScrollUpCallback((parent, child) -> mPageWebView != null && mPageWebView.getScrollY() > 0);
            // After this line and the next check, enabled equals the model's pullRefresh flag,
            // which is false when there is no model.
            mOldRefreshLayout.setEnabled(true);
            if (!enableRefreshOld()) {
                mOldRefreshLayout.setEnabled(false);
            }
            // If the page is already visible when its view is built, its content is inflated now.
            // Otherwise setUserVisibleHint inflates it later. mInflateView makes sure it happens
            // only once per view; onDestroyView clears it.
            if (getUserVisibleHint() && !mInflateView) {
                addRootView();
                mInflateView = true;
            }
            // The page background is applied to the root so it shows before the web view is
            // inflated.
            if (mPageModel != null && !TextUtils.isEmpty(mPageModel.backgroundColor)) {
                rootContainer.setBackgroundColor(CommonUtils.parseColor(mPageModel.backgroundColor));
            }
        } else {
            mRefreshLayout = new PullRefreshLayout(getContext());
            mRefreshLayout.setOnPullRefreshListener(new TBSwipeRefreshLayout.OnPullRefreshListener() {

                @Override
                public void onPullChanged() {

                }

                @Override
                public void onPullReset() {

                }

                // The new widget does not reload natively. It dispatches a "pullrefresh" event
                // with empty content into the page's own script.
                @Override
                public void onRefresh() {
                    if (mPageModel == null || mPageWebView == null) {
                        return;
                    }
                    String content = CommonUtils.buildEventScript("", "pullrefresh");
                    mPageWebView.evaluateJavascript(content);
                }
            });
            // Same scroll-up rule as the old widget: a page scrolled below its top blocks the pull
            // gesture.
            mRefreshLayout.setOnChildScrollUpCallback(() -> mPageWebView != null && mPageWebView.getScrollY() > 0);
            // After the next check, pulling is enabled exactly when enablePullRefresh is true.
            mRefreshLayout.setPullEnabled(true);
            if (!enableSoftRefresh()) {
                mRefreshLayout.setPullEnabled(false);
            }
            // Same one-time inflation rule as the old-widget branch: visible now means inflate
            // now, otherwise setUserVisibleHint does it later.
            if (getUserVisibleHint() && !mInflateView) {
                addRootView();
                mInflateView = true;
            }
            if (mPageModel != null) {
                if (!TextUtils.isEmpty(mPageModel.backgroundColor)) {
                    rootContainer.setBackgroundColor(CommonUtils.parseColor(mPageModel.backgroundColor));
                }
                if (!TextUtils.isEmpty(mPageModel.pullRefreshBackgroundColor)) {
                    // parseColorOrNull lets an unparsable value leave the widget's default
                    // progress background instead of failing.
                    Integer color = CommonUtils.parseColorOrNull(mPageModel.pullRefreshBackgroundColor);
                    if (color != null) {
                        mRefreshLayout.setProgressBackground(color);
                    }
                }
                // "normal" and "light" both map to scheme 0, and "dark" maps to 1. Any other
                // value, including null, leaves the widget's default scheme.
                if ("normal".equals(mPageModel.pullRefreshColorScheme) || "light".equals(mPageModel.pullRefreshColorScheme)) {
                    mRefreshLayout.setColorScheme(0);
                } else if ("dark".equals(mPageModel.pullRefreshColorScheme)) {
                    mRefreshLayout.setColorScheme(1);
                }
            }
        }

        // isRefreshOld() gives the same answer as the branch above because the model has not
        // changed, so the widget created there is the one added.
        rootContainer.addView(isRefreshOld() ? mOldRefreshLayout : mRefreshLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // The snapshot image starts hidden and is added last so it is drawn above the refresh
        // widget.
        mPreviewImage = new ImageView(getContext());
        mPreviewImage.setVisibility(View.GONE);
        rootContainer.addView(mPreviewImage,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return rootContainer;
    }

    /**
     * Creates the native web view, loads the page path into it and places it in the refresh
     * widget. Callers set mInflateView right after, so this runs once per fragment view.
     */
    private void addRootView() {
        com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookSafe();
        // The container fills the refresh widget and centres its child.
        LinearLayout webviewContainer = new LinearLayout(getContext());
        webviewContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webviewContainer.setGravity(Gravity.CENTER);
        if (mPageWebView != null) {
            WebView pageWebView;
            System.currentTimeMillis();
            String url = mPageModel != null ? mPageModel.pagePath : null;
            String key = mPageModel != null ? mPageModel.key : null;
            // The model's path and key are passed, or null when there is no model.
            pageWebView = mPageWebView.createWebView(getContext(), url, key, true);
            System.currentTimeMillis();
            com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookSafe();
            // The page is loaded only for a non-empty path. An empty path still adds the web view,
            // but nothing is loaded into it.
            if (mPageModel != null && !TextUtils.isEmpty(mPageModel.pagePath)) {
                if (!TextUtils.isEmpty(mPageModel.backgroundColor)) {
                    webviewContainer.setBackgroundColor(CommonUtils.parseColor(mPageModel.backgroundColor));
                    pageWebView.setBackgroundColor(CommonUtils.parseColor(mPageModel.backgroundColor));
                }
                mPageWebView.loadUrl(getContext(), mPageModel.pagePath);
            }
            webviewContainer.addView(pageWebView);
        }
        // The container goes into whichever refresh widget onCreateView built. The new widget is
        // checked first.
        if (mRefreshLayout != null) {
            mRefreshLayout.addView(webviewContainer);
        } else if (mOldRefreshLayout != null) {
            mOldRefreshLayout.addView(webviewContainer);
        }
    }

    /**
     * Wires web-view events to the refresh widgets. Each old-widget reaction requires pullRefresh
     * to be on and the old widget to exist. Each new-widget reaction requires enablePullRefresh to
     * be true and the new widget to exist.
     */
    private void createPageWebView(PHAWebViewFactory factory) {
        mPageWebView = factory.create(mPageModel);
        mPageWebView.setWebViewListener(new IWebView.WebViewListenerAdapter() {

            // A new page load clears any spinner left from a pull on the old widget.
            @Override
            public void onPageStarted() {
                if (enableRefreshOld() && mOldRefreshLayout != null) {
                    mOldRefreshLayout.setRefreshing(false);
                }
            }

            // Progress 100 stops the old spinner; lower values leave it unchanged.
            @Override
            public void onProgressChanged(int progress) {
                if (enableRefreshOld() && mOldRefreshLayout != null) {
                    if (progress == 100) {
                        mOldRefreshLayout.setRefreshing(false);
                    }
                }
            }

            // An error re-enables pulling, undoing the disable that an ACTION_DOWN in
            // dispatchTouchEvent may have left.
            @Override
            public void onPageError() {
                if (enableRefreshOld() && mOldRefreshLayout != null) {
                    mOldRefreshLayout.setEnabled(true);
                } else if (enableSoftRefresh() && mRefreshLayout != null) {
                    mRefreshLayout.setPullEnabled(true);
                }
            }

            // Finishing a page turns the old spinner on; onPageLoadDone, onPageStarted or progress
            // 100 turn it off.
            @Override
            public void onPageFinished() {
                if (enableRefreshOld() && mOldRefreshLayout != null) {
                    mOldRefreshLayout.setRefreshing(true);
                }
            }

            // Clears the old spinner when the load completes.
            @Override
            public void onPageLoadDone() {
                if (enableRefreshOld() && mOldRefreshLayout != null) {
                    mOldRefreshLayout.setRefreshing(false);
                }
            }

            // Each non-empty new URL becomes both the model's title and the activity's title.
            @Override
            public void onUrlChanged(String url) {
                if (getActivity() != null && !TextUtils.isEmpty(url)) {
                    mPageModel.title = url;
                    getActivity().setTitle(url);
                }
            }

            // Finds the header fragment by tag among the parent's children and posts
            // onPHAPageScroll to its web view. For example, scrolling from top 0 to 120 posts left
            // 0, top 120, oldleft 0, oldtop 0, plus the page path as origin.
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // 将信息发送给header
                if (getParentFragment() != null && mEnableScrollListener) {
                    Fragment headFragment = getParentFragment().getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
                    if (headFragment instanceof IPageFragment) {
                        IWebView headWebView = ((IPageFragment) headFragment).getWebView();
                        if (headWebView != null) {
                            View webView = headWebView.getWebView();
                            if (webView instanceof IWVWebView) {
                                JSONObject params = new JSONObject();
                                params.put("left", l);
                                params.put("top", t);
                                params.put("oldleft", oldl);
                                params.put("oldtop", oldt);
                                if (mPageModel != null) {
                                    params.put("origin", mPageModel.pagePath);
                                }
                                WVStandardEventCenter.postNotificationToJS((IWVWebView) webView, "onPHAPageScroll", params.toJSONString());
                            }
                        }
                    }
                }

            }

            // Pulling is disabled while a finger is down on the web view and restored on lift, so
            // touches inside the page do not start a refresh. Only DOWN and UP change the state.
            @Override
            public void dispatchTouchEvent(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (enableRefreshOld() && mOldRefreshLayout != null) {
                        mOldRefreshLayout.setEnabled(false);
                    } else if (enableSoftRefresh() && mRefreshLayout != null) {
                        mRefreshLayout.setPullEnabled(false);
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (enableRefreshOld() && mOldRefreshLayout != null) {
                        mOldRefreshLayout.setEnabled(true);
                    } else if (enableSoftRefresh() && mRefreshLayout != null) {
                        mRefreshLayout.setPullEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Old-widget switch; false when there is no model.
     */
    private boolean enableRefreshOld() {
        return mPageModel != null ? mPageModel.pullRefresh : false;
    }

    /**
     * The tri-state enablePullRefresh is unboxed here, and null counts as false.
     */
    private boolean enableSoftRefresh() {
        return mPageModel != null ? (mPageModel.enablePullRefresh != null ? mPageModel.enablePullRefresh : false) : false;
    }

    /**
     * Chooses the widget type: null enablePullRefresh (or no model) selects the old widget, while
     * true or false selects the new widget, enabled or disabled.
     */
    private boolean isRefreshOld() {
        return mPageModel == null || mPageModel.enablePullRefresh == null;
    }

    /**
     * Like the three pull-refresh methods below, this acts only on the new widget while
     * enablePullRefresh is true, and returns false otherwise so callers can tell nothing changed.
     */
    @Override
    public boolean setBackgroundColor(int colorResId) {
        if (mRefreshLayout != null) {
            if (enableSoftRefresh()) {
                return mRefreshLayout.setProgressBackground(colorResId);
            }
        }
        return false;
    }

    @Override
    public boolean setColorScheme(int drawableId) {
        if (mRefreshLayout != null) {
            if (enableSoftRefresh()) {
                return mRefreshLayout.setColorScheme(drawableId);
            }
        }
        return false;
    }

    /**
     * Starts the spinner programmatically; returns true whenever the call was made, whatever the
     * widget does with it.
     */
    @Override
    public boolean startPullRefresh() {
        if (mRefreshLayout != null) {
            if (enableSoftRefresh()) {
                mRefreshLayout.setAutoRefreshing(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the new widget's spinner, typically ending a pull that began with onRefresh.
     */
    @Override
    public boolean stopPullRefresh() {
        if (mRefreshLayout != null) {
            if (enableSoftRefresh()) {
                mRefreshLayout.setRefreshing(false);
                return true;
            }
        }
        return false;
    }

    /**
     * The new listener is fired at once with the current index, even if the page is not visible
     * and even if the index is still -1. Registering the same listener twice makes it fire twice
     * later.
     */
    @Override
    public void registerPageAppearListener(PageAppearListener listener) {
        mAppearListeners.add(listener);
        listener.onPageAppear(mPageIndex);
    }

    /**
     * Unlike appear listeners, a disappear listener is not fired on registration.
     */
    @Override
    public void registerPageDisappearListener(PageDisappearListener listener) {
        mDisappearListeners.add(listener);
    }

    /**
     * Only the visible page resumes its web view and reports appearing, so pages hidden in the
     * pager stay paused.
     */
    @Override
    public void onResume() {
        if (mPageWebView != null && getUserVisibleHint()) {
            mPageWebView.onResume();
        }
        super.onResume();
        if (getUserVisibleHint()) {
            // Listeners are notified before the pageappear event is posted to the worker.
            for (PageAppearListener listener : mAppearListeners) {

                listener.onPageAppear(mPageIndex);
            }
            JSONObject pageInfo = new JSONObject();
            if (mPageModel != null) {
                pageInfo.put("url", mPageModel.pagePath);
                pageInfo.put("key", mPageModel.key);
            }
            pageInfo.put("type", "web");
            // send event to pha worker thread.
            sendEventToPHAWorker("pageappear", pageInfo);
        }
    }

    /**
     * Mirrors onResume: only the visible page pauses its web view and reports disappearing.
     */
    @Override
    public void onPause() {
        if (mPageWebView != null && getUserVisibleHint()) {
            mPageWebView.onPause();
        }
        super.onPause();
        if (getUserVisibleHint()) {
            for (PageDisappearListener listener : mDisappearListeners) {
                listener.onPageDisappear(mPageIndex);
            }
            JSONObject pageInfo = new JSONObject();
            if (mPageModel != null) {
                pageInfo.put("url", mPageModel.pagePath);
                pageInfo.put("key", mPageModel.key);
            }
            pageInfo.put("type", "web");
            // send event to pha worker thread.
            sendEventToPHAWorker("pagedisappear", pageInfo);
        }
    }

    /**
     * Hides the web view behind its snapshot when the visible, inflated page stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mInflateView && getUserVisibleHint()) {
            setWebViewInVisible();
        }
    }

    /**
     * Restores the web view when the visible, inflated page starts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mInflateView && getUserVisibleHint()) {
            setWebViewVisible();
        }
    }

    /**
     * Detaches the native web view from its container without destroying it; the wrapper lives
     * until onDestroy. Resetting mInflateView makes the next view inflate again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mInflateView = false;
        if (mPageWebView != null) {
            View webView = mPageWebView.getWebView();
            if (webView != null && webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
        }
    }

    /**
     * The web view is destroyed before the superclass teardown runs.
     */
    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
        com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookSafe();
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return mPageModel;
    }

    /**
     * Always false.
     */
    @Override
    public boolean isDataSetChanged() {
        return false;
    }

    /**
     * Reloads the current page path through preloadUrl.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mPageWebView != null) {
            mPageWebView.preloadUrl(getContext(), mPageModel.pagePath);
        }
    }

    /**
     * Merges an incoming model into the current one. Empty paths and colours are ignored, and a
     * new colour is stored but not applied to views that already exist.
     */
    @Override
    public void updatePageModel(PHAContainerModel.Page pageModel) {
        if (mPageModel == null || pageModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(pageModel.pagePath)) {
            mPageModel.pagePath = pageModel.pagePath;
        }
        if (!TextUtils.isEmpty(pageModel.backgroundColor)) {
            mPageModel.backgroundColor = pageModel.backgroundColor;
        }
        //  当前模型使用的是新下拉刷新组件模型
        if (mPageModel.enablePullRefresh != null) {
            if (pageModel.enablePullRefresh == null) {
                return;
            }
            if (mPageModel.enablePullRefresh != pageModel.enablePullRefresh) {
                mPageModel.enablePullRefresh = pageModel.enablePullRefresh;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setPullEnabled(pageModel.enablePullRefresh);
                }
            }
        } else {
            if (mPageModel.enablePullRefresh != null) {
                return;
            }
            // For an old-widget model, only pullRefresh is merged, and it is applied straight to
            // the widget's enabled state.
            if (mPageModel.pullRefresh != pageModel.pullRefresh) {
                mPageModel.pullRefresh = pageModel.pullRefresh;
                if (mOldRefreshLayout != null) {
                    mOldRefreshLayout.setEnabled(pageModel.pullRefresh);
                }
            }
        }
    }

    @Override
    public IWebView getWebView() {
        return mPageWebView;
    }

    /**
     * Can be called more than once; after the first call getWebView returns null.
     */
    @Override
    public void destroy() {
        if (mPageWebView != null) {
            mPageWebView.onDestroy();
            mPageWebView = null;
        }
    }

    /**
     * Set by the pager; the value is reported to listeners from then on.
     */
    @Override
    public void setPageIndex(int index) {
        mPageIndex = index;
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * Forwards activity results to the web view, so pages can receive results of activities they
     * started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPageWebView != null) {
            mPageWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Overrides the value read from the arguments in onCreate.
     */
    public void setEnableScrollListener(boolean mEnableScrollListener) {
        this.mEnableScrollListener = mEnableScrollListener;
    }


    /**
     * The pager may call this before the view exists. Then nothing happens here, and onCreateView
     * inflates the page if the hint is already true. A hide call before the page was ever inflated
     * sends nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookSafe();
        // First visibility with a view inflates the page. The same call then fires appear. For
        // example, page 2 shown for the first time inflates, notifies listeners with 2, posts
        // pageappear and shows the web view.
        if (isVisibleToUser && !mInflateView && getView() != null) {
            addRootView();
            mInflateView = true;
        }
        if (mInflateView && getView() != null) {
            JSONObject pageInfo = new JSONObject();
            if (mPageModel != null) {
                pageInfo.put("url", mPageModel.pagePath);
                pageInfo.put("key", mPageModel.key);
            }
            pageInfo.put("type", "web");
            if (isVisibleToUser) {
                for (PageAppearListener listener : mAppearListeners) {
                    listener.onPageAppear(mPageIndex);
                }
                sendEventToPHAWorker("pageappear", pageInfo);
                // setWebViewVisible notifies the appear listeners again after the loop above.
                setWebViewVisible();
            } else {
                for (PageDisappearListener listener : mDisappearListeners) {
                    listener.onPageDisappear(mPageIndex);
                }
                sendEventToPHAWorker("pagedisappear", pageInfo);
                setWebViewInVisible();
            }
        }
    }

    /**
     * INVISIBLE keeps the web view's layout. The snapshot, when the wrapper returns one, is shown
     * on top; without one, the root background shows through.
     */
    @Override
    public void setWebViewInVisible() {
        if (mPageWebView == null || mPageWebView.getWebView() == null) {
            return;
        }
        com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookSafe();
        mPageWebView.getWebView().setVisibility(View.INVISIBLE);
        Bitmap previewBitmap = mPageWebView.getPageSnapshot();
        if (previewBitmap != null) {
            if (mPreviewImage != null) {
                mPreviewImage.setImageBitmap(previewBitmap);
                mPreviewImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Restores the web view and drops the snapshot bitmap. It also makes the tab bar of a
     * TabFragment found two fragment levels up visible, and notifies the appear listeners.
     */
    @Override
    public void setWebViewVisible() {
        if (mPageWebView == null || mPageWebView.getWebView() == null) {
            return;
        }
        com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookSafe();
        mPageWebView.getWebView().setVisibility(View.VISIBLE);
        if (mPreviewImage != null && mPreviewImage.getVisibility() == View.VISIBLE) {
            mPreviewImage.setVisibility(View.GONE);
            mPreviewImage.setImageBitmap(null);
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            Fragment headFragment = parentFragment.getParentFragment();
            if (headFragment instanceof TabFragment) {
                ((TabFragment) headFragment).setTabBarViewVisibility(View.VISIBLE);
            }
        }
        for (PageAppearListener listener : mAppearListeners) {
            listener.onPageAppear(mPageIndex);
        }
    }


    /**
     * Builds an event script from the content and type and sends it to the tab container of the
     * activity. Each failure sets a flag in its own nested branch, so at most one flag is ever
     * false.
     */
    private void sendEventToPHAWorker(String analyseType, Object content) {
        boolean contentValid = true;
        boolean providerNotNull = true;
        boolean workerNotNull = true;
        String result = null;

        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof TabContainerProvider) {
            TabContainerProvider provider = (TabContainerProvider) parentActivity;
            IPHAContainer worker = provider.getTabContainer();
            if (worker != null) {
                String jsCode = CommonUtils.buildEventScript(content, analyseType);
                if (!TextUtils.isEmpty(jsCode)) {
                    worker.sendJsEvent(jsCode);
                } else {
                    contentValid = false;
                }
            } else {
                workerNotNull = false;
            }
        } else {
            providerNotNull = false;
        }

        // A failure is reported only when a tracker is registered. For example, an activity that
        // is not a TabContainerProvider reports "activity not inited.".
        if (!(contentValid && providerNotNull && workerNotNull)) {
            PhaTrackerDelegate delegate = PhaManager.getInstance().getTracker();
            if (delegate != null) {
                if (!contentValid) {
                    result = "js content not valid.";
                } else if (!providerNotNull) {
                    result = "activity not inited.";
                } else if (!workerNotNull) {
                    result = "tab container not inited.";
                }
                ((AppMonitorReporter) delegate).reportAlarm("LazyPageFragment", "Can not send event to pha worker, due to " + result);
            }
        }
    }

}
