/*
 * Hosts a Weex page inside a fragment and switches to a WebView when Weex can't render it.
 * onCreate starts Weex init asynchronously. onActivityCreated then either loads the page at once
 * (init state 2) or defers the load until the init callback reports 2. loadPage validates and
 * normalizes the URL from the arguments, picks the template URL, arms a 20 000 ms timeout and
 * renders. Render callbacks clear the shared timeout flag and the progress bar. Render failure,
 * timeout and unfinished init all go through degrade, which destroys the Weex instance and loads a
 * URL in the WebView. Load errors show a retry or error view whose click calls reload, which
 * rebuilds the instance from the stored URLs.
 */
package com.zalnotra.android.weex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.config.WVServerConfig;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.aliweex.AliWeexHelper;
import com.alibaba.aliweex.adapter.module.blur.ParamsHelper;
import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.aliweex.plugin.PluginHelper;
import com.alibaba.android.prefetchx.core.data.PFMtop;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alvavia.android.pdp.core.UtSender;
import com.google.android.material.appbar.AppBarLayout;
import com.zalnotra.android.base.LazBaseFragment;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.navigation.NavigationClickListener;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.RetryMode;
import com.zalnotra.android.component.retry.RetryTracker;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.component.retry.RetryConfig;
import com.zalnotra.android.WeexCacheHelper;
import com.zalnotra.android.lazadarocket.manager.LazadaNavigationBarMgt;
import com.zalnotra.android.lazadarocket.ui.navigationbar.NavigationBarHelper;
import com.zalnotra.android.lazadarocket.ui.navigationbar.NavigationBarListener;
import com.zalnotra.android.lazadarocket.webclient.ProgressWebChromeClient;
import com.zalnotra.android.lazadarocket.webclient.RocketWebViewClient;
import com.zalnotra.android.linklaunch.LinkInfo;
import com.zalnotra.android.linklaunch.LinkLaunchManager;
import com.zalnotra.android.linklaunch.LinkLaunchTracker;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.nav.RocketNavigationHandler;
import com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketSearchViewContainer;
import com.zalnotra.android.rocket.util.WhiteListCheckManager;
import com.zalnotra.android.rocket.view.RocketViewListener;
import com.zalnotra.android.share.config.ShareConfig;
import com.zalnotra.android.utils.LogUtils;
import com.zalnotra.android.utils.WeexUrlUtil;
import com.zalnotra.android.weex.share.ToolbarShareHelper;
import com.zalnotra.android.weex.utils.ScreenUtil;
import com.zalnotra.android.weex.utils.UploadHelper;
import com.zalnotra.android.weex.utils.WeexPageHelper;
import com.zalnotra.android.weex.config.WeexUrlCheckConfig;
import com.zalnotra.android.weex.constant.WeexConstants;
import com.zalnotra.android.weex.delegate.WxAnalyzerDelegate;
import com.zalnotra.android.weex.listener.WeexComponentObserver;
import com.zalnotra.android.weex.listener.WeexRenderListener;
import com.zalnotra.core.utils.FontHelper;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.basic.WXBasicComponent;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the Handler.Callback for its own handler, so the render timeout and the fake progress
 * animation both run through handleMessage.
 */
public final class LazadaWeexFragment extends LazBaseFragment
        implements Handler.Callback, RocketViewListener, NavigationBarListener {
    private static final String TAG = "lzd.weex";

    /**
     * Message codes for handleMessage. sendTimeout posts the literal 1, which matches
     * MSG_CHECK_TIME_OUT.
     */
    private static final int MSG_CHECK_TIME_OUT = 1;
    private static final int MSG_PROGRESS_UPDATE = 2;

    //Progress update delay.
    private static final long SLOW_DELAY_MILLIS = Math.round(400);
    private static final long FAST_DELAY_MILLIS = Math.round(100);

    /**
     * Top of the progress bar. It is also the WebView progress value treated as a finished load.
     */
    private static final int PROGRESS_MAX_VALUE = 100;

    private RenderContainer mRenderContainer;
    private ContentLoadingProgressBar mProgress;

    /**
     * Started in onCreate and quit in onDestroy.
     */
    private HandlerThread mTimeoutThread;

    /**
     * Used only when mShowRetryLayout is true. initNewErrorView sets it together with
     * retryLayoutView.
     */
    protected View mNewErrorLayout;
    protected RetryLayoutView retryLayoutView;
    private String mPageName;
    /**
     * Null before initSDKInstance succeeds and again after destroySDKInstance, so every use checks
     * it for null first.
     */
    private WXSDKInstance mWXSDKInstance;
    private String mCurrentRenderUrl;
    /**
     * Page URL from the arguments after normalization and prefetch. Analytics, status uploads and
     * the saved instance state read it.
     */
    private String mCurrentOriUrl;
    private View mRootView;
    private FrameLayout mWeexContentView;
    private LazToolbar mToolbar;
    private AppBarLayout app_bar_layout;
    private RocketSearchViewContainer mSearchContainer;
    private RocketNavigationHandler mLazadaNavigationHandler;
    /**
     * Set in onAttach. Listeners, receivers and analytics calls use it.
     */
    private Activity mCurrentActivity = null;
    /**
     * Read from wx_navbar_transparent in loadPage and applied by updateAppbar at the end of
     * loadPage.
     */
    private boolean mAppbarTransparent = false;
    /**
     * The original URL plus an activity query parameter naming the host activity class. It is
     * passed to AliWeexHelper.updateCurrentUrl.
     */
    private String motuCurrentActivityUploadUrl = null;
    /**
     * True while a timeout message is pending and no render callback has arrived. sendTimeout sets
     * it, render callbacks clear it, and handleMessage degrades only if it can swap it from true
     * to false.
     */
    private AtomicBoolean timeout = new AtomicBoolean(false);
    private String mFrom;
    /**
     * Set when the retry layout triggers reload. The WebView's next complete load consumes it once
     * to track a successful retry.
     */
    private boolean mRetryFromTantu = false;
    /**
     * Makes RetryTracker record the error display only once for this fragment instance.
     */
    private boolean isHaveShownTantuUI = false;
    private boolean isWeexInitialized = false;
    /**
     * Last state reported by the init callback. Only the value 2 allows loadPage to run.
     */
    private int mWeexInitState;
    /**
     * Set by degrade and reset in onCreateView. When set, getTopUrl reads the WebView and
     * pageDisappear resets the page status.
     */
    private volatile boolean hasDegrade = false;
    /**
     * Guards onActivityCreated so the first load happens once. The init callback also checks it
     * before running a deferred load. Cleared in onDestroy.
     */
    private volatile boolean mCreated = false;
    /**
     * A deferred load request: the flag and the arguments bundle saved by onActivityCreated when
     * Weex init hadn't reported 2 yet.
     */
    private boolean needLoadPage = false;
    private Bundle loadPageBundle;
    private Handler mTimeOutHandler;
    /**
     * Registered only in debuggable builds, for the debug refresh action. Both receivers simply
     * call reload.
     */
    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };
    /**
     * Registered for INSTANCE_RELOAD in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver mReloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };
    private WxAnalyzerDelegate mWxAnalyzerDelegate;
    /**
     * Created only by startWeb during degrade. A non-null value means the fallback WebView is in
     * use.
     */
    private LazadaWebview mWvucWebView = null;
    /**
     * Set from the is_downgrade argument in handleToolar. While it is true, the analytics tracker
     * calls guarded by it are skipped.
     */
    private boolean isPdpReviewsDescPage = false;
    private boolean isErrorPage = false;
    /**
     * Set in onCreate. onPause reports the time elapsed since then.
     */
    public long mOpenComponmentTime = 0;

    /**
     * Chooses between the retry layout and the older error views. Evaluated once when the fragment
     * object is constructed.
     */
    private boolean mShowRetryLayout = RetryConfig.isEnabled("weexcontainer");

    /**
     * The older error views, filled by initOldErrorView only when the retry layout is disabled.
     */
    private View mErrorVeiw;
    private TextView mErrorDescVeiw;
    private ImageView mErrorImageView;
    private Button mErrorButton;

    private void appMonitorRenderCreated(String url) {
        // 统计weex容器使用
        HashMap<String, String> pointMap = ParamsHelper.createMap(2, "url", url);
        pointMap.put("pageName", Uri.parse(url).buildUpon().clearQuery().build().toString());
        AppMonitor.Alarm.commitSuccess("weex", "render_result", JSON.toJSONString(pointMap));
    }

    /**
     * Sends one custom analytics hit with the error code, message and URL. Because of the "" +
     * concatenation, a null code is sent as the text null.
     */
    private void commitToUT(String error_code, String error_msg, String url) {
        Map<String, String> properties = new HashMap<>();
        properties.put("error_code", "" + error_code);
        properties.put("desc", error_msg);
        properties.put("url", url);
        UtSender.send(new UTOriginalCustomHitBuilder("laz_container",
                19999, "weex_error_detail",
                null, null, properties).build());
    }

    /**
     * Returns false and degrades to the WebView when the Weex engine isn't initialized yet.
     * Otherwise it builds the instance, render container and render listener only when no instance
     * exists, so repeated calls reuse it. Callers ignore the return value.
     */
    private boolean initSDKInstance() {
        isWeexInitialized = WXSDKEngine.isInitialized();
        if (!isWeexInitialized) {
            LogUtils.warn(TAG, "weex init not finished, jsframework:" + WXEnvironment.JsFrameworkInit);
            degrade("weex_init_not_finished", "weex init not finished", mCurrentOriUrl);
            return false;
        }
        if (null == mWXSDKInstance) {
            mWXSDKInstance = new AliWXSDKInstance(getContext(), WeexPageFragment.FRAGMENT_TAG);
            // A failure while setting the component observer is only logged, so rendering can
            // still go ahead.
            try {
                mWXSDKInstance.setComponentObserver(new WeexComponentObserver(mCurrentActivity));
            } catch (Throwable e) {
                LogUtils.error(TAG, "init_sdk_instance", e);
            }
            // The container is attached to mWeexContentView before the instance gets it, so the
            // rendered view lands inside the fragment's content area.
            mRenderContainer = new RenderContainer(mCurrentActivity);
            mWeexContentView.addView(mRenderContainer);
            mWXSDKInstance.setRenderContainer(mRenderContainer);
            // Every callback below clears the timeout flag, which turns any pending timeout
            // message into a no-op.
            mWXSDKInstance.registerRenderListener(new WeexRenderListener(mCurrentActivity, mWeexContentView, mWxAnalyzerDelegate) {
                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    super.onViewCreated(instance, view);
                    // View creation applies the spmId page property and fills the secondary
                    // progress before rendering completes.
                    appMonitorRenderCreated();
                    mProgress.setSecondaryProgress(PROGRESS_MAX_VALUE);
                    resetTimeout();
                    upLoadWeexStatus("WeexViewCreate");
                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                    super.onRenderSuccess(instance, width, height);
                    // Render success is reported with mCurrentOriUrl, unlike the failure alarm,
                    // which uses the render URL.
                    appMonitorRenderCreated(mCurrentOriUrl);

                    hideProgress();
                    resetTimeout();
                    //upload wx status
                    upLoadWeexStatus("WeexViewRenderSuccess");
                    // report landing page first screen
                    if (width != 0 && height != 0) {
                        reportLandingPageFirstScreen();
                    }
                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                    super.onRefreshSuccess(instance, width, height);
                    hideProgress();
                    resetTimeout();
                }

                @Override
                protected void onRenderFailed(String errCode, String errMsg) {
                    // A failed render switches to the WebView. The timeout is cleared first so the
                    // pending timeout message can't degrade a second time.
                    resetTimeout();
                    resetProgress();
                    degrade(errCode, errMsg, mCurrentOriUrl);
                }

                @Override
                protected void onRenderRedirect(String errCode, String errMsg) {
                    // A redirect shows the error view instead of switching to the WebView. The
                    // Weex instance is left in place.
                    hideProgress();
                    resetTimeout();
                    redirectErrorPage(errCode, errMsg, mCurrentOriUrl);
                }
            });
        }
        return true;
    }


    /**
     * Performs the first render, either from onActivityCreated or from the deferred path in the
     * init callback. In order, it validates, rejects an empty URL, normalizes, prefetches, chooses
     * the template, rewrites the scheme, arms the timeout and renders.
     */
    private void loadPage(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        mCurrentOriUrl = bundle.getString("__original_url__");

        // If the engine isn't ready, this call has already switched to the WebView and left
        // mWXSDKInstance null. The rest of loadPage still runs, but its null checks skip rendering
        // and onActivityCreate.
        initSDKInstance();
        // A URL rejected by isValidUrl is replaced by WeexPageHelper.getDefaultUrl and rendered
        // directly. That path skips normalization, prefetch, the timeout and updateAppbar.
        if (!isValidUrl(mCurrentOriUrl)) {
            LogUtils.debug(TAG, "LazadaWeexFragment loadpage invalid url:" + mCurrentOriUrl);
            WeexPageHelper.showMessage(mCurrentActivity, "URL which is unknown can't be shown in weex");
            mCurrentOriUrl = WeexPageHelper.getDefaultUrl();
            mCurrentRenderUrl = mCurrentOriUrl;
            startRenderByUrl();
            WeexCacheHelper.record(mCurrentRenderUrl, "wx_fm_awp_list", true);
            return;
        }

        mAppbarTransparent = bundle.getBoolean("wx_navbar_transparent", false);

        // An empty URL that passed isValidUrl shows the error view rather than the WebView.
        if (TextUtils.isEmpty(mCurrentOriUrl)) {
            String error_code = "url_null";
            String msg_body = mCurrentActivity.getString(R.string.system_general_error);
            // Produces the general error text followed by [url_null].
            String message = String.format("%s[%s]", msg_body, error_code);
            resetTimeout();
            redirectErrorPage(error_code, message, mCurrentOriUrl);
            return;
        }

        // Normalization is skipped only when _from_web_activity_ holds the byte '1'. getByte
        // returns 0 when the key is absent, so URLs are normalized by default. If normalization
        // throws, the raw URL is kept.
        if (bundle.getByte("_from_web_activity_") != (byte) '1') {
            try {
                mCurrentOriUrl = WeexUrlUtil.normalizeUrl(mCurrentOriUrl);
            } catch (Throwable e) {
            }
        }
        try {
            // Prefetch may rewrite the URL. If it throws, the assignment doesn't happen and the
            // previous value stays.
            mCurrentOriUrl = PFMtop.getInstance().prefetch(mWXSDKInstance, mCurrentOriUrl);
            LogUtils.info(TAG, "prefetch url change:" + mCurrentOriUrl);
        } catch (Throwable e) {
            LogUtils.error(TAG, "prefetch error:", e);
        }
        String deeplink = bundle.getString("_deeplink_");

        Uri rootUri = Uri.parse(mCurrentOriUrl);
        // The page name comes from the tracker's current page. If that is empty, it falls back to
        // the original URL without its query.
        mPageName = UTPageHitHelper.getInstance().getCurrentPageName();
        if (TextUtils.isEmpty(mPageName)) {
            mPageName = rootUri.buildUpon().clearQuery().build().toString();
        }

        String weexTmpl = null;
        if ((rootUri.getBooleanQueryParameter("wh_weex", false)) ||
                (TextUtils.equals(deeplink, "1"))) {
            weexTmpl = mCurrentOriUrl;
        } else {
            weexTmpl = rootUri.getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(weexTmpl) && !isValidUrl(weexTmpl)) {
                weexTmpl = null;
            }
        }
        // With no template there is nothing for Weex to render, so the original URL opens in the
        // WebView.
        if (TextUtils.isEmpty(weexTmpl)) {
            resetTimeout();
            degrade("weex_url_null", "weex_url_null", mCurrentOriUrl);
            return;
        }

        Uri weexUri = Uri.parse(weexTmpl);
        // A _p_f_ value of wv later makes pageDisappear call skipPageBack.
        mFrom = weexUri.getQueryParameter("_p_f_");
        mCurrentRenderUrl = weexUri.toString();

        if (TextUtils.equals("lazada", weexUri.getScheme())) {
            mCurrentRenderUrl = mCurrentRenderUrl.replace("lazada://", "http://");
        }

        // Arms the 20 000 ms timeout before rendering starts. The message carries the render URL,
        // so a timeout opens that URL, not the original one, in the WebView.
        sendTimeout(mCurrentRenderUrl, 20 * 1000);
        startRenderByUrl();

        if (null != mWXSDKInstance) {
            mWXSDKInstance.onActivityCreate();
        }
        updateAppbar();
    }

    /**
     * Shared by loadPage and reload. It renders mCurrentRenderUrl with APPEND_ASYNC and does
     * nothing when the URL is empty or no instance exists. If PluginHelper processing throws, the
     * unprocessed URL is kept. startRenderMontor runs just before renderByUrl so the reported
     * current URL is up to date.
     */
    private void startRenderByUrl() {
        if (!TextUtils.isEmpty(mCurrentRenderUrl) && null != mWXSDKInstance) {
            try {
                mCurrentRenderUrl = PluginHelper.processUrl(mCurrentRenderUrl, mWXSDKInstance, null);
            } catch (Exception e) {
            }
            Map<String, Object> configs = new HashMap<>(5);
            configs.put(WXSDKInstance.BUNDLE_URL, mCurrentRenderUrl);
            startRenderMontor();
            mWXSDKInstance.renderByUrl(mPageName, mCurrentRenderUrl, configs, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * Replace current page with the given url, the title of this page should also
     * be refreshed.
     * @param originUrl
     * @param newUrl
     */
    public void replace(String originUrl, String newUrl){
        // refresh weex
        destroySDKInstance();
        // Destroying first makes initSDKInstance build a new instance and render container. The
        // analytics page refresh below runs even when the URLs are empty and nothing is rendered.
        initSDKInstance();

        if(!TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(newUrl) && null != mWXSDKInstance) {
            // mCurrentRenderUrl takes newUrl even if processing throws. originUrl is only checked
            // for being non-empty.
            mCurrentRenderUrl = newUrl;
            try {
                mCurrentRenderUrl = PluginHelper.processUrl(newUrl, mWXSDKInstance, null);
            } catch (Exception e) {
            }
            Map<String, Object> configs = new HashMap<>(5);
            configs.put(WXSDKInstance.BUNDLE_URL, mCurrentRenderUrl);
            startRenderMontor();
            mWXSDKInstance.renderByUrl(mPageName, mCurrentRenderUrl, configs, null, WXRenderStrategy.APPEND_ASYNC);
        }
        utForRefreshWeexPage();
    }
    /**
     * @Description:数据统计
     */
    private void appMonitorFailed(String errorCode) {
        // 统计weex容器使用
        HashMap<String, String> pointMap = new HashMap<>(2);
        // The failure alarm carries the render URL and page name as JSON, with errorCode passed as
        // the failure's error code.
        pointMap.put("url", mCurrentRenderUrl);
        pointMap.put("pageName", mPageName);
        AppMonitor.Alarm.commitFail("weex", "render_result", JSON.toJSONString(pointMap), "99303", errorCode);
    }

    /**
     * Reads spmId from the root component's attributes and, when it is present, sets spm-cnt to
     * spmId followed by .0.0. For example, a.b becomes a.b.0.0.
     */
    private void appMonitorRenderCreated() {
        if (mWXSDKInstance != null) {
            WXBasicComponent rootComponent = mWXSDKInstance.getRootComponent();
            if (rootComponent != null) {
                Map<String, Object> attrs = rootComponent.getAttrs();

                String spmId = (String) attrs.get("spmId");
                if(!TextUtils.isEmpty(spmId)){
                    Map<String, String> pproperties = new HashMap<>(5);
                    pproperties.put("spm-cnt", spmId + ".0.0");
                    if (!isPdpReviewsDescPage) {
                        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(mCurrentActivity, pproperties);
                    }
                }
            }
        }
    }

    /**
     * The single fallback path for unfinished init, a missing template, render failure and
     * timeout. It tears down Weex, records the failure, loads url in the WebView and marks the
     * page as degraded. Any exception is logged, and the steps already done stay in effect.
     */
    private void degrade(String errorCode, String msg, String url) {
        try {
            LogUtils.info(TAG, "degrade [" + url + "][" + errorCode + "][" + msg + "]");
            destroySDKInstance();
            appMonitorFailed(errorCode);
            // startWeb does nothing when a WebView already exists, so repeated degrades never add
            // a second WebView.
            startWeb(url);
            hasDegrade = true;
            if (!isPdpReviewsDescPage) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mCurrentActivity,
                        UTPageStatus.UT_H5_IN_WebView);
            }
            //upload wx status
            upLoadWeexStatus("H5DownGrade");
        } catch (Throwable e) {
            LogUtils.error(TAG, "degrade [" + url + "]", e);
        }
    }

    /**
     * Also releases the debug analyzer delegate. That delegate is only created in onCreate, so it
     * isn't recreated by reload or replace.
     */
    private void destroySDKInstance() {
        if (null != mWxAnalyzerDelegate) {
            mWxAnalyzerDelegate.onDestroy();
            mWxAnalyzerDelegate = null;
        }

        if (null != mWXSDKInstance) {
            // destroy is called only on a live instance, but the field is cleared in both cases,
            // so later null checks see no instance.
            if(!mWXSDKInstance.isDestroy()) {
                mWXSDKInstance.destroy();
            }
            mWXSDKInstance = null;
        }
    }

    /**
     * Hides the WebView and removes it from its parent before destroying it, then clears the field
     * so a later startWeb would create a new one.
     */
    private void destroyUcWebview() {
        if (null != mWvucWebView) {
            mWvucWebView.setVisibility(View.GONE);
            mWvucWebView.removeAllViews();
            ViewParent parent = mWvucWebView.getParent();
            if (null != parent && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(mWvucWebView);
            }
            mWvucWebView.destroy();
            mWvucWebView = null;
        }
    }

    /**
     * A lzd_navbar_hidden value of 1 or true hides the toolbar. Any other value, or no value,
     * keeps it.
     */
    private boolean getNavHide(String url){
        Uri uri = Uri.parse(url);
        String navHiddenParam = uri.getQueryParameter("lzd_navbar_hidden");
        return TextUtils.equals("1", navHiddenParam) || TextUtils.equals("true", navHiddenParam);
    }

    /**
     * With the retry layout, hides it only if it is currently visible. Otherwise hides the older
     * error views. Either way, the page stops counting as an error page.
     */
    private void hideErrorView() {
        isErrorPage = false;
        if (mShowRetryLayout) {
            if (retryLayoutView != null && retryLayoutView.getVisibility() == View.VISIBLE) {
                mNewErrorLayout.setVisibility(View.GONE);
                retryLayoutView.hide();
            }
        } else {
            hideOldErrorView();
        }
    }

    /**
     * Does nothing until initOldErrorView has found the views. It also clears the toolbar title.
     */
    private void hideOldErrorView() {
        if (null != mErrorVeiw) {
            mToolbar.setTitle("");
            mErrorVeiw.setVisibility(View.GONE);
            mErrorVeiw.setClickable(false);
            mErrorDescVeiw.setVisibility(View.GONE);
            mErrorImageView.setVisibility(View.GONE);
            mErrorButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the original URL from the arguments and normalizes it under the same rule as loadPage.
     * Any exception, such as missing arguments, leaves the toolbar as it was.
     */
    private void hideToolbarByUrl() {
        try {
            Bundle args = getArguments();
            String url = args.getString("__original_url__");
            if (args.getByte("_from_web_activity_") != (byte) '1') {
                url = WeexUrlUtil.normalizeUrl(url);
            }
            boolean bHideBar = false;
            if (!TextUtils.isEmpty(url)) {
                bHideBar = getNavHide(url);
            }


            if (bHideBar) {
                mToolbar.setVisibility(View.GONE);
            } else {
                if (mToolbar.getVisibility() == View.VISIBLE) {
                    return;
                }
                mToolbar.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Only one of the two error views is ever looked up, chosen by mShowRetryLayout.
     */
    private void initErrorView() {
        if (mShowRetryLayout) {
            initNewErrorView();
        } else {
            initOldErrorView();
        }
    }

    private void initNewErrorView() {
        mNewErrorLayout = mRootView.findViewById(R.id.error_page_new);
        retryLayoutView = mRootView.findViewById(R.id.retry_layout_view);
        // A retry sets mRetryFromTantu so the WebView's next complete load is tracked as a retry
        // success, then reloads.
        retryLayoutView.setOnRetryListener(new RetryLayoutView.RetryListener() {
            @Override
            public void onRetry() {
                mRetryFromTantu = true;
                reload();
            }
        });
    }

    private void initOldErrorView() {
        mErrorVeiw = mRootView.findViewById(R.id.lazada_error_page);
        mErrorDescVeiw = mRootView.findViewById(R.id.lazada_error_desc);
        mErrorImageView = mRootView.findViewById(R.id.lazada_error_image);
        mErrorButton = mRootView.findViewById(R.id.lazada_error_button);
    }

    /**
     * handleToolar runs first so toolbar visibility and isPdpReviewsDescPage are set before the
     * menus are built. The navigation click goes to the handler set by setActionBarEvent when
     * there is one, and otherwise to the default behaviour. The share menu is used only when
     * ShareConfig allows the original URL.
     */
    private void initToolbar() {
        mToolbar = mRootView.findViewById(R.id.tool_bar);
        handleToolar();

        // bind fragment and toolbar
        NavigationClickListener listener = new NavigationClickListener(mCurrentActivity) {
            @Override
            public void onNavigationClick(View v) {
                if (null != mLazadaNavigationHandler) {
                    NavigationBarHelper.handleNavigationClick(mLazadaNavigationHandler);
                } else {
                    super.onNavigationClick(v);
                }
            }
        };
        BaseBundle bundle = getArguments();
        if (bundle != null && ShareConfig.getInstance().isWebPageAllowed((bundle.getString("__original_url__")))) {
            ToolbarShareHelper.getInstance().setupShareMenu(mToolbar, listener);
        } else {
            mToolbar.initWithDefaultMenu(listener);
        }

        // Icon, theme, menu filtering and font are applied after the menu is set up, so hideRMenus
        // can clear whichever menu was built.
        mToolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.NEW_ARROW);
        mToolbar.applyThemeColors();
        updateToolbarMenus(mToolbar);

        // 设置全局字体
        FontHelper.applyToolbarFont(mToolbar);
    }

    /**
     * Returns true unless checking is enabled both by WhiteListCheckManager and by this country's
     * switch in remote config. When both are on, a blacklisted URL is rejected, and a URL that is
     * neither trusted nor whitelisted takes the is_render value. With the default config every
     * country's switch is 0, so every URL passes.
     */
    private boolean isValidUrl(String url) {
        boolean isValidUrl = true;
        // 判断黑、白名单
        WhiteListCheckManager obj = WhiteListCheckManager.getInstance();
        if (obj.isNeedCheck()) {
            String countryName = WeexUrlCheckConfig.getCountryCode();
            boolean isCheckSwitch = RemoteConfigSys.getInstance().getConfig("url_check_switch", "is_check_country", "{\"sg\":0,\"my\":0,\"ph\":0,\"th\":0,\"vn\":0,\"id\":0}")
                    .toJsonObject().getBooleanValue(countryName);
            String isRenderStr = RemoteConfigSys.getInstance().getConfig("url_check_switch", "is_render", "true").getValue();
            // Boolean.parseBoolean gives true only for "true", ignoring case, so any other config
            // value rejects unlisted URLs.
            boolean isRender = Boolean.parseBoolean(isRenderStr);
            if (isCheckSwitch) {
                if (WVServerConfig.isBlackUrl(url)) {
                    isValidUrl = false;
                } else if (!WVServerConfig.isTrustedUrl(url) && !WeexPageHelper.isInWhiteList(url)) {
                    isValidUrl = isRender;
                }
            }
        }
        return isValidUrl;
    }

    /**
     * Tells the tracker the page appeared and attaches the original URL. It copies the URL's scm
     * query value into the page properties when present. Exceptions are swallowed so analytics
     * can't interrupt onResume or a refresh.
     */
    private void pageAppear() {
        try {
            if (mCurrentActivity != null && !isPdpReviewsDescPage) {
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(mCurrentActivity, mPageName);
                if (!TextUtils.isEmpty(mCurrentOriUrl)) {
                    Uri nUrl = Uri.parse(mCurrentOriUrl);
                    UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(mCurrentActivity, nUrl);
                    if (nUrl.getQueryParameter("scm") != null) {
                        Map<String, String> pproperties = new HashMap<>(5);
                        {
                            pproperties.put("scm", nUrl.getQueryParameter("scm"));
                        }
                        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(mCurrentActivity, pproperties);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A degraded page clears the page status that degrade set. Otherwise a _p_f_ of wv calls
     * skipPageBack. pageDisAppear is reported in both cases.
     */
    private void pageDisappear() {
        if (mCurrentActivity != null && !isPdpReviewsDescPage) {
            if (hasDegrade) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mCurrentActivity, null);
            } else if (!TextUtils.isEmpty(mFrom) && TextUtils.equals(mFrom, "wv")) {
                UTAnalytics.getInstance().getDefaultTracker().skipPageBack(mCurrentActivity);
            }
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(mCurrentActivity);
        }
    }

    /**
     * Reads a map stored under arg_from_activity. For landscape orientation, landscapeRight
     * requests normal landscape, landscapeLeft requests reverse landscape, and anything else
     * requests sensor landscape. Runs from onCreate, after onAttach has set mCurrentActivity.
     */
    private void parseArgsFromActivity() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("arg_from_activity");
            if (serializable instanceof Map) {
                Map<String, String> params = (Map) serializable;
                String orientation = params.get("orientation");
                if (!TextUtils.isEmpty(orientation) && orientation.equalsIgnoreCase("landscape") && null != getActivity()) {
                    String phase = params.get("preferredOrientation");
                    if ("landscapeRight".equalsIgnoreCase(phase)) {
                        mCurrentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if ("landscapeLeft".equalsIgnoreCase(phase)) {
                        mCurrentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else {
                        mCurrentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }
            }
        }
    }

    /**
     * Shows the error view and records the failure in three trackers. Unlike degrade, it leaves
     * the Weex instance and any WebView in place.
     */
    private void redirectErrorPage(String errCode, String errMsg, String url) {
        isErrorPage = true;
        showErrorView(errCode, errMsg);
        upLoadWeexStatus("RedirectErrorPage");
        appMonitorFailed(errCode);
        commitToUT(errCode, errMsg, url);
    }

    /**
     * Reports only when the host activity's intent carries link launch info.
     */
    private void reportLandingPageFirstScreen() {
        final Activity activity = getActivity();
        if (activity != null && activity.getIntent() != null) {
            LinkInfo linkInfo = LinkLaunchManager.getInstance().getLinkInfo(activity.getIntent());
            if (linkInfo != null) {
                linkInfo.setLandingPageType(-2);
                LinkLaunchTracker.track(100,
                        mCurrentOriUrl, linkInfo, null);
            }
        }
    }

    /**
     * Clears the flag without removing the queued message. When that message fires it finds false
     * and does nothing.
     */
    private void resetTimeout() {
        timeout.compareAndSet(true, false);
    }

    /**
     * Posts a timeout message carrying the URL after delay milliseconds and sets the flag. If the
     * handler doesn't exist yet, nothing is armed. The flag is shared, so among several pending
     * messages only the first one to fire can degrade.
     */
    private void sendTimeout(String cacheUrl, long delay) {
        if (null != mTimeOutHandler) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = cacheUrl;
            mTimeOutHandler.sendMessageDelayed(msg, delay);
            timeout.compareAndSet(false, true);
        }
    }

    /**
     * The retry layout receives the message and code as ErrorInfo. Only the first display is
     * tracked, even if the error view is shown again.
     */
    private void showErrorView(String errorCode, String errorMessage) {
        if (mShowRetryLayout) {
            mToolbar.setTitle("");
            mNewErrorLayout.setVisibility(View.VISIBLE);
            retryLayoutView.showError(new ErrorInfo("", errorMessage, "", false, errorCode, "", ""));
            if (!isHaveShownTantuUI) {
                isHaveShownTantuUI = true;
                RetryTracker.track("weexcontainer", errorCode, "", false);
            }
        } else {
            showOldErrorView(errorMessage);
        }
    }

    /**
     * Both the whole error view and its button reload on click. The description appears only for a
     * non-empty message.
     */
    private void showOldErrorView(String errorMessage) {
        if (null != mErrorVeiw) {
            mToolbar.setTitle("");
            mErrorVeiw.setVisibility(View.VISIBLE);
            mErrorVeiw.setClickable(true);
            if (!TextUtils.isEmpty(errorMessage)) {
                mErrorDescVeiw.setVisibility(View.VISIBLE);
                mErrorDescVeiw.setText(errorMessage);
            }
            mErrorImageView.setVisibility(View.VISIBLE);
            mErrorVeiw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
            mErrorButton.setVisibility(View.VISIBLE);
            mErrorButton.setClickable(true);
            mErrorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
    }

    /**
     * 在renderByUrl之前调用
     */
    private void startRenderMontor() {
        motuCurrentActivityUploadUrl = mCurrentOriUrl;
        if (null != mCurrentActivity) {
            motuCurrentActivityUploadUrl = Uri.parse(motuCurrentActivityUploadUrl)
                    .buildUpon()
                    .appendQueryParameter("activity", getActivity().getClass().getName())
                    .build().toString();
        }

        AliWeexHelper.updateCurrentUrl(motuCurrentActivityUploadUrl);
    }

    /**
     * Creates the fallback WebView once, and later calls are no-ops while it exists. The chrome
     * client drives mProgress. The view client sends every navigation the page attempts to
     * Dragon.navigate and returns true, so links never load inside this WebView.
     */
    private void startWeb(String url) {
        if (null == mWvucWebView) {
            mWvucWebView = new LazadaWebview(mCurrentActivity);
            WeexPageHelper.onStartWeb(mCurrentActivity, url);
            ProgressWebChromeClient chromeClient = new ProgressWebChromeClient(mToolbar, getContext()) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Progress of 100 means the page is loaded, so the bar is hidden instead of
                    // being set to 100.
                    if (newProgress == PROGRESS_MAX_VALUE) {
                        hideProgress();
                    } else {
                        mProgress.setProgress(newProgress);
                    }
                }
            };
            mWvucWebView.setWebChromeClient(chromeClient);

            RocketWebViewClient webViewClient = new RocketWebViewClient(mCurrentActivity) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        super.onPageFinished(view, url);
                        hideProgress();
                        // A complete load that follows a retry from the retry layout is tracked
                        // once as a success, and the flag is cleared.
                        if (mShowRetryLayout
                                && view.getProgress() == PROGRESS_MAX_VALUE
                                && mRetryFromTantu) {
                            mRetryFromTantu = false;
                            RetryTracker.track("weexcontainer", null, "", true);
                            retryLayoutView.setRetryFirstLoadFlag(true);
                        }
                    } catch (Throwable e) {
                    }
                }

                @Override
                protected void onLoadError(String errCode, String errMsg, String url) {
                    // WebView load errors show the same error view as Weex render redirects.
                    redirectErrorPage(errCode, errMsg, url);
                }

                @Override
                protected boolean overrideUrlLoading(WebView view, String url) {
                    Dragon.navigate(mCurrentActivity, url).start();
                    return true;
                }
            };

            mWvucWebView.setWebViewClient(webViewClient);
            if (null != mWvucWebView && !TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                //to fake a h5 page,add query para hybrid=1
                uri = uri.buildUpon().appendQueryParameter("hybrid", "1").build();
                mWvucWebView.loadUrl(uri.toString());
            }
            if (null != mWeexContentView) {
                mWeexContentView.addView(mWvucWebView);
            }

        }
    }


    /**
     * Sets three fixed cookies for url through JsBridgeUtils and ignores any exception.
     */
    @Deprecated
    private void synCookies(String url) {
        try {
            JsBridgeUtils.setCookie2(url, "x_lzd_goblin_voyager_icms_enabled=1");
            JsBridgeUtils.setCookie2(url, "x_lzd_goblin_voyager_homepage_enabled=1");
            JsBridgeUtils.setCookie2(url, "x_lzd_goblin_voyager_searchpage_enabled=1");
        } catch (Exception e) {
        }
    }

    private void upLoadWeexStatus(String event) {
        try {
            Map<String, String> args = new HashMap<>();
            if (!TextUtils.isEmpty(mCurrentOriUrl)) {
                Uri uri = Uri.parse(mCurrentOriUrl);
                args.put("path", uri.getHost() + uri.getPath());
            }
            args.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            String external = "false";
            Activity activity = getActivity();
            if (null != activity) {
                Intent intent = activity.getIntent();
                if (null != intent && intent.getBooleanExtra("extra_external", false)) {
                    external = "true";
                }
            }
            Map<String, String> properties = new UTOriginalCustomHitBuilder("lzd_weex_page", 19999, event, external,
                    null, args).build();
            if (!isPdpReviewsDescPage) {
                UTAnalytics.getInstance().getDefaultTracker().send(properties);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Has an effect only for a transparent app bar, and needs the views from onCreateView. Before
     * they exist it logs a warning and returns.
     */
    private void updateAppbar() {
        if (null == mToolbar || null == app_bar_layout || null == mWeexContentView) {
            LogUtils.warn(TAG, "updateAppbar mToolbar  app_bar_layout is not ready!");
            return;
        }
        if (mAppbarTransparent) {
            ViewGroup.LayoutParams layoutParams = mWeexContentView.getLayoutParams();
            // Only RelativeLayout params carry the BELOW rule. With other params, the bar keeps
            // its background and elevation.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayParams = (RelativeLayout.LayoutParams) layoutParams;
                // Without the BELOW rule the content is no longer laid out under the app bar.
                // Clearing the backgrounds, elevation and state animator removes the bar's colour
                // and shadow over it.
                relativeLayParams.removeRule(RelativeLayout.BELOW);
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
                app_bar_layout.setBackgroundColor(Color.TRANSPARENT);
                mWeexContentView.setLayoutParams(relativeLayParams);
                mToolbar.setElevation(0);
                app_bar_layout.setElevation(0);
                app_bar_layout.setStateListAnimator(null);
            }
        }
    }

    private void updateToolbarMenus(final LazToolbar toolbar) {
        final Bundle bundle = getArguments();
        if (null == bundle || null == toolbar) {
            return;
        }
        // hideRMenus removes every toolbar menu, including the share menu.
        boolean hideRMenus = bundle.getBoolean("hideRMenus", false);
        if (hideRMenus) {
            toolbar.clearMenus();
        }
    }

    /**
     * Ends the current page view and starts a new one, with skipPage between them, so a re-render
     * is tracked as a fresh page view.
     */
    private void utForRefreshWeexPage() {
        if (mCurrentActivity != null) {
            pageDisappear();

            if (!isPdpReviewsDescPage) {
                UTAnalytics.getInstance().getDefaultTracker().skipPage(mCurrentActivity);
            }
            pageAppear();
        }
    }

    /**
     * Back first walks the WebView's history, then lets the Weex instance consume the event.
     * Returning false leaves back handling to the host.
     */
    @Override
    public boolean allowBackPressed() {
        if (null != mWvucWebView && mWvucWebView.canGoBack()) {
            mWvucWebView.goBack();
            return true;
        } else if (null != mWXSDKInstance) {
            return mWXSDKInstance.onBackPressed();
        }
        return false;
    }

    /**
     * Returns the WebView URL after a degrade, otherwise the Weex bundle URL, and an empty string
     * when neither exists.
     */
    public String getTopUrl() {
        String topUrl = "";
        if (hasDegrade && null != mWvucWebView) {
            topUrl = mWvucWebView.getUrl();
        } else if (null != mWXSDKInstance) {
            topUrl = mWXSDKInstance.getBundleUrl();
        }

        return topUrl;
    }

    /**
     * A timeout degrades only if getAndSet(false) still finds the flag set, so any render callback
     * that already called resetTimeout wins. Progress rises by one per message until 100. Starting
     * from 0, it reaches 16 after about 6 s, 65 after about 10.9 s and 100 after about 24.9 s,
     * unless hideProgress stops it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_TIME_OUT: {
                if (timeout.getAndSet(false)) {
                    degrade("time", "timeout", (String) msg.obj);
                }
            }
            break;

            case MSG_PROGRESS_UPDATE: {
                int progress = mProgress.getProgress();
                int secondProgress = mProgress.getSecondaryProgress();
                mProgress.setProgress(progress + 1);
                mProgress.setSecondaryProgress(secondProgress);

                if (progress + 1 < PROGRESS_MAX_VALUE) {
                    if (progress + 1 > 15 && progress + 1 < 65) {
                        mTimeOutHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, FAST_DELAY_MILLIS);
                    } else {
                        mTimeOutHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, SLOW_DELAY_MILLIS);
                    }
                } else {
                    mTimeOutHandler.removeMessages(MSG_PROGRESS_UPDATE);
                }
            }
            break;
        }
        // Returning false lets the Handler's own handleMessage run, which does nothing for a plain
        // Handler.
        return false;
    }

    /**
     * An is_downgrade argument hides the toolbar and marks the page so the guarded analytics calls
     * are skipped. Otherwise the toolbar is shown unless the URL asks to hide it.
     */
    protected void handleToolar() {
        Bundle bundle = getArguments();
        boolean isDowngrade = false;
        if (null != bundle) {
            isDowngrade = bundle.getBoolean("is_downgrade");
        }
        if (isDowngrade && mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
            isPdpReviewsDescPage = true;
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            isPdpReviewsDescPage = false;
            hideToolbarByUrl();
        }
    }

    /**
     * Fills both progress values and removes pending progress messages so the animation stops. It
     * uses mTimeOutHandler, which is created in onCreate.
     */
    protected void hideProgress() {
        if (mProgress != null) {
            mProgress.setSecondaryProgress(PROGRESS_MAX_VALUE);
            mProgress.setProgress(PROGRESS_MAX_VALUE);
            mProgress.setVisibility(View.GONE);
            mTimeOutHandler.removeMessages(MSG_PROGRESS_UPDATE);
            mProgress.hide();
        }
    }

    /**
     * Runs the first load once per fragment lifetime. If init hasn't reported 2 yet, the arguments
     * are stored, and the init callback from onCreate loads them once mCreated is true.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mCreated) {
            hideErrorView();
            showProgress();
            if (mWeexInitState == 2) {
                LogUtils.info(TAG, "load page directly");
                loadPage(getArguments());
            } else {
                LogUtils.warn(TAG, "need load page after finishing weex init");
                needLoadPage = true;
                loadPageBundle = getArguments();
            }
            upLoadWeexStatus("WeexPageEnter");
            mCreated = true;
        }
    }

    /**
     * Forwards the result to Weex and the WebView, then rebroadcasts it locally as
     * actionActivityResult. requestCode and resultCode are added to a copy of data, or to an empty
     * intent when data is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mWXSDKInstance) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
        if (null != mWvucWebView) {
            mWvucWebView.onActivityResult(requestCode, resultCode, data);
        }
        Intent intent = (data == null ? new Intent() : new Intent(data));
        intent.setAction("actionActivityResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("resultCode", resultCode);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCurrentActivity = getActivity();
    }

    /**
     * parseArgsFromActivity relies on mCurrentActivity from onAttach. The handler must exist
     * before onActivityCreated calls showProgress.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArgsFromActivity();
        mOpenComponmentTime = System.currentTimeMillis();

        // The callback only records the state, unless onActivityCreated has already deferred the
        // load. In that case, state 2 runs the deferred loadPage once.
        LazadaWeexAndWindVaneInit.initWeex(LazGlobal.application, new InitCallback() {
            @Override
            public void onResult(Integer state) {
                mWeexInitState = state;
                if (2 == mWeexInitState) {
                    if (needLoadPage && mCreated) {
                        needLoadPage = false;
                        loadPage(loadPageBundle);
                    }
                }
                LogUtils.info(TAG, String.format("weex init state:%d,is create:%s needload page:%s", state, needLoadPage, mCreated));
            }
        });
        WVCommonConfig.commonConfig.packageAppStatus = 2;
        if (WXEnvironment.isApkDebugable()) {
            mWxAnalyzerDelegate = new WxAnalyzerDelegate(mCurrentActivity);
            mWxAnalyzerDelegate.onCreate();
        }

        mTimeoutThread = new HandlerThread("timeout-thread");
        mTimeoutThread.start();
        // Bound to the main looper, so timeout and progress messages run on the UI thread.
        mTimeOutHandler = new Handler(Looper.getMainLooper(), this);
        if (WXEnvironment.isApkDebugable()) {
            mCurrentActivity.registerReceiver(mRefreshReceiver,
                    new IntentFilter(WeexConstants.ACTION_DEBUG_REFRESH));
        }
        // INSTANCE_RELOAD broadcasts reload the page in every build.
        mCurrentActivity.registerReceiver(mReloadReceiver,
                new IntentFilter("INSTANCE_RELOAD"));

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (null != mWXSDKInstance) {
            mWXSDKInstance.onCreateOptionsMenu(menu);
        }
    }

    /**
     * Views are inflated and wired only on the first call, and mRootView is reused afterwards.
     * hasDegrade is reset on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.lazada_web_fragment, container, false);
            mWeexContentView = mRootView.findViewById(R.id.lazada_web_fragmnet_content);
            mProgress = mRootView.findViewById(R.id.lazada_weex_loading_progress);
            app_bar_layout = mRootView.findViewById(R.id.app_bar_layout);
            mSearchContainer = new RocketSearchViewContainer(mRootView);
            initToolbar();
            initErrorView();
        }

        hasDegrade = false;
        return mRootView;
    }

    /**
     * Clears the timeout flag and pending messages first so no degrade or progress step runs
     * during teardown. Weex and the WebView are destroyed next, then the receivers are
     * unregistered. Each stage catches its own exceptions so a failure in one doesn't skip the
     * next, and mCreated is cleared last.
     */
    @Override
    public void onDestroy() {
        resetTimeout();
        if (null != mTimeOutHandler) {
            mTimeOutHandler.removeCallbacksAndMessages(null);
        }
        if (null != mTimeoutThread) {
            mTimeoutThread.quit();
        }
        try {
            destroySDKInstance();
            destroyUcWebview();
            if (null != mWeexContentView) {
                mWeexContentView.removeAllViews();
                mWeexContentView = null;
            }
        } catch (Throwable ex) {
        }

        try {
            if (null != mReloadReceiver) {
                mCurrentActivity.unregisterReceiver(mReloadReceiver);
            }
            // Unregistered under the same debug check used when it was registered.
            if (WXEnvironment.isApkDebugable()) {
                if (null != mRefreshReceiver) {
                    mCurrentActivity.unregisterReceiver(mRefreshReceiver);
                }
            }
            if (mToolbar != null) {
                mToolbar.destroy();
            }

            if (null != mRootView) {
                mRootView = null;
            }
        } catch (Throwable ex) {
        }

        try {
            super.onDestroy();
        } catch (Throwable ex) {
        }
        mCreated = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Uploads a leave status with the time since onCreate. The WebView is reported as the target
     * when it exists, and the root view otherwise.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mWvucWebView != null) {
            ScreenUtil.uploadPageStatus(mWvucWebView, "WEEX_DOWNGRADE",
                    isErrorPage,
                    String.valueOf(System.currentTimeMillis() - mOpenComponmentTime), UploadHelper.Status.LEAVE, mCurrentOriUrl);
        } else {
            ScreenUtil.uploadPageStatus(mRootView, "WEEX",
                    isErrorPage,
                    String.valueOf(System.currentTimeMillis() - mOpenComponmentTime), UploadHelper.Status.LEAVE, mCurrentOriUrl);
        }

        // The navigation bar manager's views are released here and bound again in onResume.
        LazadaNavigationBarMgt.getInstance().clearViews();

        if (isWeexInitialized) {
            if (null != mWXSDKInstance) {
                mWXSDKInstance.onActivityPause();
            }
        }
        AliWeexHelper.updateCurrentUrl(mCurrentOriUrl);
        if (null != mWxAnalyzerDelegate) {
            mWxAnalyzerDelegate.onPause();
        }
        pageDisappear();
    }

    /**
     * Rebroadcasts permission results locally as actionRequestPermissionsResult, carrying the
     * request code, permissions and grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent("actionRequestPermissionsResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or null toolbar title is passed to the share helper as "".
        String title = TextUtils.isEmpty(mToolbar.getTitle()) ? "" :
                mToolbar.getTitle().toString();
        ToolbarShareHelper.getInstance().updateShareInfo(mCurrentRenderUrl, title);

        LazadaNavigationBarMgt.getInstance().bindViews(mToolbar, this, mSearchContainer);
        if (null != mWXSDKInstance) {
            mWXSDKInstance.onActivityResume();
        }
        if (getActivity() != null && !TextUtils.isEmpty(mCurrentOriUrl)) {
            // Adds the activity parameter only while the upload URL still equals the raw original
            // URL, so a URL that already has it isn't extended twice.
            if (TextUtils.equals(motuCurrentActivityUploadUrl, mCurrentOriUrl)) {
                motuCurrentActivityUploadUrl = Uri.parse(mCurrentOriUrl)
                        .buildUpon()
                        .appendQueryParameter("activity", getActivity().getClass().getName())
                        .build().toString();
            }
        }
        AliWeexHelper.updateCurrentUrl(motuCurrentActivityUploadUrl);
        if (null != mWxAnalyzerDelegate) {
            mWxAnalyzerDelegate.onResume();
        }
        pageAppear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the normalized, prefetched URL under the same key that loadPage reads.
        if (!TextUtils.isEmpty(mCurrentOriUrl)) {
            outState.putString("__original_url__", mCurrentOriUrl);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Weex lifecycle calls are forwarded only if initSDKInstance found the engine initialized.
        if (isWeexInitialized) {
            if (null != mWXSDKInstance) {
                mWXSDKInstance.onActivityStart();
            }
        }
        if (null != mWxAnalyzerDelegate) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (isWeexInitialized) {
            if (null != mWXSDKInstance) {
                mWXSDKInstance.onActivityStop();
            }
        }
        if (null != mWxAnalyzerDelegate) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Rebuilds the Weex instance and renders the last render URL again. If either URL is empty, it
     * only shows progress and hides the error view. No new render timeout is armed here, and
     * exceptions are swallowed.
     */
    public final void reload() {
        try {
            showProgress();
            if (!TextUtils.isEmpty(mCurrentOriUrl) && !TextUtils.isEmpty(mCurrentRenderUrl)) {
                destroySDKInstance();
                initSDKInstance();
                startRenderByUrl();
                utForRefreshWeexPage();
            }
            hideErrorView();
        } catch (Throwable ex) {
        }
    }

    protected void resetProgress() {
        if (null != mProgress) {
            mProgress.setProgress(0);
        }
    }

    /**
     * Stores the handler that the toolbar's navigation click passes to NavigationBarHelper.
     */
    @Override
    public final void setActionBarEvent(RocketNavigationHandler navigationHandler) {
        mLazadaNavigationHandler = navigationHandler;
    }

    /**
     * Resets both progress values and posts an immediate progress message, which starts the
     * stepping loop in handleMessage.
     */
    protected void showProgress() {
        if (null != mProgress) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.setSecondaryProgress(0);
            mProgress.setProgress(0);
            mTimeOutHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
            mProgress.show();
        }
    }
}
