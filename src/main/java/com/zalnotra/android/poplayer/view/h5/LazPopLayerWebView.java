/*
 * Hosts a pop-layer H5 page inside either a WebKit-based WVWebView or a UC-kernel WVUCWebView and
 * reports its lifecycle. init reads the url from the trigger config's params JSON. buildWebView
 * then picks an engine, wires the clients and attaches it through setWebView. onViewAdded calls
 * loadUrl, which may pass through a consent check before loadPageUrl hands the address to the
 * engine. The inner client classes time page loads and close the layer on load errors, and console
 * output collects in jsErrorLog for getInfo. A screen-size change rebuilds the whole web view, and
 * destroyView tears it down on the main thread and unregisters the exit interceptor and the
 * navigation bridge.
 */
package com.zalnotra.android.poplayer.view.h5;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.c_2;
import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.g_2;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.poplayer.callback.ConsentCallback;
import com.zalnotra.android.poplayer.preCheck.MtopPopCheckHelper;
import com.zalnotra.android.poplayer.util.PopLayerUtils;
import com.zalnotra.android.poplayer.view.h5.compat.LazWebViewCompat;
import com.zalnotra.android.poplayer.view.h5.navigation.INavigationPopLayer;
import com.zalnotra.android.poplayer.view.h5.navigation.LazPopLayerNavigationBridge;
import com.zalnotra.android.poplayer.view.h5.navigation.PopLayerNavigationHandler;
import com.zalnotra.android.poplayer.view.windvane.PopLayerWVNativePlugin;
import com.zalnotra.android.poplayer.view.windvane.PopLayerWVWindowPlugin;
import com.zalnotra.android.provider.poplayer.PopLayerLog;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.zaldelio.android.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.json.JSONTokener;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import com.alibaba.poplayer.track.module.OnePopModule;
/**
 * The annotation registers this view under the type "webview", the same string as VIEW_TYPE, and
 * flags it as the default type.
 */
@PLViewInfo(type = "webview", isDefaultType = true)
public class LazPopLayerWebView extends PopLayerBaseView<IWVWebView, g_2> implements INavigationPopLayer {

    public static final String VIEW_TYPE = "webview";

    public static final String TAG = "LazPopLayerWebView";

    /**
     * Filled by init from the "url" key of the config params. onViewAdded reuses it, and so does
     * the rebuild in onConfigurationChanged, which loads the same page again. optString yields an
     * empty string when the key is absent, and loadPageUrl then returns without loading.
     */
    private String url;

    /**
     * Each ERROR-level console message is appended here, followed by a blank line. destroyView
     * does not clear it, so errors from before a rebuild still show in getInfo.
     */
    private final StringBuilder jsErrorLog = new StringBuilder();

    /**
     * Non-null exactly while this view is registered as an exit interceptor. The null check in
     * onViewUIAdded relies on this to avoid registering twice.
     */
    @Nullable
    private WebViewLifecycleObserver lifecycleObserver;

    /**
     * Supplied through setActionBarEvent. handleBackKey reads it to decide whether a physical back
     * press is consumed.
     */
    @Nullable
    private PopLayerNavigationHandler navigationHandler;

    /**
     * The finally block of destroyWebView sets this to false. While it is false, setWebView
     * refuses to add a web view, so onConfigurationChanged must set it back to true before calling
     * init again.
     */
    private boolean isAlive = true;

    /**
     * The field initializers run before this body, so createTimeMillis already exists here. Its
     * wall-clock value is the base for disTime in loadPageUrl and for createDisTime in
     * notifyPoplayerReady.
     */
    public LazPopLayerWebView(Context context) {
        super(context);
        this.createTimeMillis.set(System.currentTimeMillis());
    }

    /**
     * Returns null before setWebView has run, after a failed build, and after destroyWebView.
     */
    public IWVWebView getWebView() {
        return mInnerView;
    }

    /**
     * Any throwable is logged rather than rethrown, so a failure leaves the view without a web
     * view and onViewAdded loads nothing. For example, params text of "[]" makes nextValue return
     * a JSONArray, and the cast then fails.
     */
    @Override
    public void init(Context context, g_2 triggerConfig) {
        try {
            super.init(context, triggerConfig);

            BaseConfigItem config = triggerConfig.h();
            String paramStr = config.params;
            a_2.c(TAG, "paramStr -> " + paramStr);
            JSONObject params = TextUtils.isEmpty(paramStr) ? null : (JSONObject) new JSONTokener(paramStr).nextValue();
            // An empty params string stops here, before url or the web view is set.
            if (params == null) {
                return;
            }
            this.url = params.optString("url");
            buildWebView(context, triggerConfig, params);
        } catch (Throwable e) {
            MtopProvider.logException(false, "PopLayerView init fail.", e);
        }
    }

    /**
     * IWVWebView does not expose pause, so the call is routed by concrete type. buildWebView only
     * ever creates these two types.
     */
    @Override
    public void onActivityPaused() {
        try {
            super.onActivityPaused();
            IWVWebView webView = getWebView();
            if (webView != null) {
                if (webView instanceof WVWebView) {
                    ((WVWebView) webView).onPause();
                } else if (webView instanceof WVUCWebView) {
                    ((WVUCWebView) webView).onPause();
                }
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "H5 onActivityPaused error", e);
        }
    }

    /**
     * Mirrors onActivityPaused: the resume is forwarded to whichever engine type was built.
     */
    @Override
    public void onActivityResumed() {
        try {
            super.onActivityResumed();
            IWVWebView webView = getWebView();
            if (webView != null) {
                if (webView instanceof WVWebView) {
                    ((WVWebView) webView).onResume();
                } else if (webView instanceof WVUCWebView) {
                    ((WVUCWebView) webView).onResume();
                }
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "H5 onActivityResumed error", e);
        }
    }

    /**
     * Wall-clock time stamped right after webView.loadUrl returns without throwing. It is
     * package-private so the static client classes can compute load durations, and it stays 0
     * until the first load.
     */
    long loadUrlTimeMillis = 0;
    private AtomicLong addStartTimeMillis = new AtomicLong();
    private AtomicLong createTimeMillis = new AtomicLong();

    /**
     * The last known screen size in dp, recorded at the end of buildWebView.
     * onConfigurationChanged compares against it, and 0 means no size has been recorded yet.
     */
    private int screenWidthDp = 0;
    private int screenHeightDp = 0;

    /**
     * Only a change in screen width or height in dp triggers a rebuild. A rotation from 411x731 to
     * 731x411, for example, does; a change that keeps both values leaves the page as it is.
     */
    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // A closed view is not rebuilt.
            if (this.isClosed()) {
                MtopProvider.logInfo("PopLayerWebView.onConfigurationChanged.but this view is closed.uuid=", g_2.m(mPopRequest));
                return;
            }

            if (newConfig != null && (newConfig.screenWidthDp != screenWidthDp
                    || newConfig.screenHeightDp != screenHeightDp)) {
                // The new size is stored first, so a repeat callback with the same size is ignored
                // even if the rebuild below throws.
                screenWidthDp = newConfig.screenWidthDp;
                screenHeightDp = newConfig.screenHeightDp;
                // Captured before destroyView because destroyWebView sets mPopRequest to null, and
                // init needs the request again.
                final g_2 pop = this.getPopRequest();

                this.destroyView();
                // destroyWebView runs synchronously here on the main thread and its finally block
                // has just set isAlive to false. Without this reset, setWebView would refuse to
                // add the new web view.
                this.isAlive = true;
                // 重新初始化
                this.init(this.getContext(), pop);
                // 重新加载
                this.loadUrl(this.getContext(), this.url);
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "PopLayerWebView.onConfigurationChanged.error.", e);

        }
    }

    /**
     * Unless ReviewUtils reports the disable_poplayer_web_back_pressed switch as equal to "1",
     * this registers the exit interceptor once and tells the navigation bridge this layer is
     * showing.
     */
    @Override
    public void onViewUIAdded() {
        super.onViewUIAdded();

        if (!ReviewUtils.isConfigEqual("common_switch", "disable_poplayer_web_back_pressed", "", "1")) {
            //need hook finish
            if (lifecycleObserver == null) {
                lifecycleObserver = new WebViewLifecycleObserver(this);
                LifecycleManager.getInstance().addExitInterceptor(lifecycleObserver);
            }
            LazPopLayerNavigationBridge.getInstance().onPopLayerShow(this);
        }
    }

    /**
     * Passing null clears the handler, after which handleBackKey always returns false.
     */
    @Override
    public void setActionBarEvent(@Nullable PopLayerNavigationHandler handler) {
        this.navigationHandler = handler;
    }

    /**
     * The counterpart of onViewUIAdded. It calls onPopLayerHide even when the switch stopped
     * onPopLayerShow from being called.
     */
    @Override
    public void onViewUIRemoved() {
        super.onViewUIRemoved();
        if (this.lifecycleObserver != null) {
            LifecycleManager.getInstance().removeExitInterceptor(lifecycleObserver);
            this.lifecycleObserver = null;
        }
        LazPopLayerNavigationBridge.getInstance().onPopLayerHide();
    }

    /**
     * Returns true only when a handler exists and reports isInterceptPhysicalKey. In that case it
     * sends the handler the map {"event": "backClick"}. A false result leaves the back press to
     * the caller, and a null argument throws NullPointerException.
     */
    public static boolean handleBackKey(LazPopLayerWebView mView) {
        if (mView.navigationHandler != null && mView.navigationHandler.isInterceptPhysicalKey()) {
            Map<String, Object> params = new HashMap<>();
            params.put("event", "backClick");
            mView.navigationHandler.handler(params);
            return true;
        } else {
            return false;
        }
    }

    // 收集页面console输出, 错误级别的记入jsErrorLog并上报埋点
    private void handleConsoleMessage(ConsoleMessage consoleMessage, boolean isUcWebView) {
        // Builds a text such as "x is undefined\n@source-app.js:lineNumber-12" from the message,
        // its source and its line.
        String message = String.format("%s\n@source-%s:lineNumber-%s", consoleMessage.message(),
                consoleMessage.sourceId(), consoleMessage.lineNumber());
        // Only the ERROR level goes into jsErrorLog; every level is passed to consoleLog below.
        if (ConsoleMessage.MessageLevel.ERROR == consoleMessage.messageLevel()) {
            jsErrorLog.append(message).append("\n\n");
        }
        // The WebView level is mapped to a logcat level through
        // LazWebViewCompat.WEBCONSOLE_LOGCAT_MAP, then converted with ConsoleLogger.Level.find.
        consoleLog(message,
                ConsoleLogger.Level.find(LazWebViewCompat.WEBCONSOLE_LOGCAT_MAP.get(consoleMessage.messageLevel())));
        // mPopRequest is read once so the null check and the uses below see the same object.
        PopRequest popRequest = mPopRequest;
        if (popRequest != null) {
            try {
                // The same argument set, including webviewLog "jsError", is reported for every
                // console level. webviewType records which engine the message came from.
                Map<String, String> args = new HashMap<>();
                args.put("webviewLog", "jsError");
                args.put("containerType", "webview");
                args.put("webviewType", isUcWebView ? "WVUCWebView" : "WVWebView");
                args.put("uuid", g_2.m(popRequest));
                args.put("sourceId", consoleMessage.sourceId());
                args.put("lineNumber", "" + consoleMessage.lineNumber());
                args.put("errorMsg", consoleMessage.message());
                com.alibaba.poplayer.track.c_2.a()
                        .d("containerLifeCycle", popRequest.getAttachActivityName(), g_2.g(popRequest), args);
            } catch (Throwable e) {
                // A tracking failure is only logged, so the chrome client still reaches
                // super.onConsoleMessage.
                MtopProvider.logException(false, "UserTrackCommon.trackWebviewJsError.error.", e);
            }
        }
    }

    /**
     * When WVCore's c() returns false and the rocket config matches the given list, a WVUCWebView
     * is built in system-WebView mode. Otherwise a plain WVUCWebView is constructed.
     */
    private static WVUCWebView createUcWebView(Context context) {
        if (!WVCore.getInstance().c()){
            String[] notReadyWhiteList = new String[]{"rocket_config", "usesysweb_uc_no_init"};
            IRocketConfig config = RocketContainer.getInstance().getRocketConfig();
            // A missing rocket config counts as no match.
            boolean enable = config != null && config.matchesUrls(notReadyWhiteList, false);

            if (enable) {
                a_2.c(TAG, " uc未ready poplayer直接降级使用系统内核");
                // setUseSystemWebView is a static toggle, set back to false right after
                // construction so only this instance is built with it on.
                WVUCWebView.setUseSystemWebView(true);
                WVUCWebView webview = new WVUCWebView(context);
                WVUCWebView.setUseSystemWebView(false);
                return webview;
            }
        }

        a_2.c(TAG, " uc已ready 使用uc内核");


        WVUCWebView webView = new WVUCWebView(context);
        return webView;
    }

    /**
     * Leaves this view INVISIBLE, and nothing in this method makes it visible. A native WVWebView
     * is chosen when the url contains poplayer_force_use_native_webkit anywhere, or when the
     * laz_performace_config check for poplayer_use_nativewebview passes. Every other case tries
     * UC. For example, a url ending in "?poplayer_force_use_native_webkit=1" gets a WVWebView with
     * SystemWebViewClient.
     */
    private void buildWebView(Context context, g_2 triggerConfig, JSONObject paramsMap) {
        setVisibility(View.INVISIBLE);
        BaseConfigItem config = triggerConfig.h();
        // With no config the method returns with no web view attached and the view still
        // invisible.
        if (config == null) {
            MtopProvider.logInfo("PopLayerWebView init error,Poprequest`s config is empty.");
            return;
        }

        IWVWebView webView = null;
        /*
         * 强制走原生webkit:
         * url里包含poplayer_force_use_native_webkit, 或者laz_performace_config的poplayer_use_nativewebview是true的情况.
         */
        
        boolean useNativeWebView =  ReviewUtils.isConfigEqual("laz_performace_config", "poplayer_use_nativewebview", "false", "true");
        if ((!TextUtils.isEmpty(this.url) && this.url.contains("poplayer_force_use_native_webkit")) || useNativeWebView) {
            webView = new WVWebView(context);
            ((WVWebView) webView).setWebViewClient(new SystemWebViewClient(this, context));
            ((WVWebView) webView).setWebChromeClient(new WVWebChromeClient(context) {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    handleConsoleMessage(consoleMessage, false);
                    return super.onConsoleMessage(consoleMessage);
                }
            });
            MtopProvider.logInfo("buildWebView,use native webkit. contains:poplayer_force_use_native_webkit");
        } else {
            // Only Exception is caught here. A failure leaves webView null and ends the build at
            // the check below.
            try {
                webView =createUcWebView(context);
            } catch (Exception e) {
                // uc 异常日志
                MrvLogger.logError("PopLayer", "create webview error " + e.getMessage());

            }
            if (webView != null) {
                a_2.c("BehaviX", "new WVUCWebView");

                ((WVUCWebView) webView).setWebViewClient(new UcWebViewClient(this, context));
                ((WVUCWebView) webView).setWebChromeClient(new WVUCWebChromeClient(context) {
                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                        handleConsoleMessage(consoleMessage, true);
                        return super.onConsoleMessage(consoleMessage);
                    }
                });
                MtopProvider.logInfo("buildWebView,use default UC webview.");
            }
        }

        // Both branches meet here, and a null web view means the build stops.
        if (webView == null) {
            MtopProvider.logInfo("PopLayerWebView init error,build webview error.");
            return;
        }

        // setWebView comes first because setHardwareAccleration below casts the current web view.
        this.setWebView(webView);
        // The default is false, so when the key is absent the web view is put on a software layer.
        this.setHardwareAccleration(paramsMap.optBoolean("enableHardwareAcceleration", false));
        // modalThreshold is scaled to an alpha value. For example, 0.5 gives 127.5, which the cast
        // truncates to 127.
        this.setPenetrateAlpha((int) (config.modalThreshold * 255));

        this.showCloseButton(config.showCloseBtn);
        this.setPopRequest(triggerConfig);

        // Records the starting screen size so the first onConfigurationChanged compares against
        // real values instead of 0.
        try {
            if (context != null
                    && context.getResources() != null
                    && context.getResources().getConfiguration() != null) {
                screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
                screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "PopLayerWebView.getConfiguration.error.", e);

        }

    }

    /**
     * Loading waits until the view has been added. An empty url ends quietly in loadPageUrl.
     */
    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
        this.loadUrl(context, this.url);
    }

    /**
     * After the base teardown, the web view is destroyed on the main thread, since Android WebView
     * must be used from its UI thread. Off the main thread it is posted, so the interceptor
     * removal and the bridge hide below run before it and isAlive stays true until the posted call
     * runs.
     */
    @Override
    public void destroyView() {
        a_2.c(TAG, "LazPopLayerWebView destroyView");
        super.destroyView();
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            destroyWebView();
        } else {
            post(this::destroyWebView);
        }

        if (this.lifecycleObserver != null) {
            LifecycleManager.getInstance().removeExitInterceptor(lifecycleObserver);
            this.lifecycleObserver = null;
        }

        LazPopLayerNavigationBridge.getInstance().onPopLayerHide();
    }

    /**
     * Teardown order: blank the page, switch off JavaScript, detach the view, pass it to
     * WVPluginManager.h, then destroy the engine. The finally block sets isAlive to false even if
     * a step throws. Clearing mPopRequest means client callbacks arriving afterwards throw inside
     * their own try blocks.
     */
    private void destroyWebView() {
        try {
            if (mInnerView != null) {
                // Blanking comes first so the page's content is replaced before the engine is torn
                // down.
                mInnerView.loadUrl("about:blank");
                if (mInnerView instanceof WVWebView) {
                    ((WVWebView) mInnerView).getSettings().setJavaScriptEnabled(false);
                }
                if (mInnerView instanceof WVUCWebView) {
                    ((WVUCWebView) mInnerView).getSettings().setJavaScriptEnabled(false);
                }
                if (((View) mInnerView).getParent() != null) {
                    removeView((View) mInnerView);
                }
                if (mInnerView instanceof WVWebView) {
                    WVWebView wvWebView = (WVWebView) mInnerView;
                    WVPluginManager.h(wvWebView);
                    wvWebView.destroy();
                    a_2.c(TAG, "WVWebView destroy");
                } else if (mInnerView instanceof WVUCWebView) {
                    WVUCWebView wvucWebView = (WVUCWebView) mInnerView;
                    WVPluginManager.h(wvucWebView);
                    wvucWebView.destroy();
                    a_2.c(TAG, "WVUCWebView destroy");
                }

                this.destroy();
                mInnerView = null;
            }
            removeCloseButton();
            mPopRequest = null;
            MtopProvider.logInfo("%s.destroyView.success", TAG);
        } catch (Throwable e) {
            MtopProvider.logException(false, TAG + "." + "removeMeOnMainThread", e);
        } finally {

            // This runs on success and on failure alike, so setWebView will refuse to add a view
            // until onConfigurationChanged sets isAlive back to true.
            isAlive = false;
        }
    }

    /**
     * A url whose bizscene query value is "gaid" goes through an A/B flag and MtopPopCheckHelper.
     * The page loads only from onDisagree; onAgree does nothing. If the flag is anything but "1",
     * this method does not load a gaid page at all. Other urls, including empty ones, go straight
     * to loadPageUrl.
     */
    public void loadUrl(Context context, final String url) {
        boolean isGaid = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String bizscene = uri.getQueryParameter("bizscene");
                a_2.c(TAG, "poplayer url bizscene -> " + bizscene);
                isGaid = TextUtils.equals(bizscene, "gaid");
            }
        }

        if (isGaid) {
            // The string returned by AbTestHelper is compared with "1" just below.
            String open = AbTestHelper.getAbValue("usergrowth", "gaid_poplayer", "17162757713456", "flag", "1");
            a_2.c("LazPoplayerABUtils", "LazPoplayerABUtils" + "-" + "isOpenGAIDPoplayer" + "->" + open);
            if ("1".equals(open)) {
                MtopPopCheckHelper.getInstance()
                        .check(new ConsentCallback() {
                            @Override
                            public void onAgree() {
                            }

                            @Override
                            public void onDisagree() {
                                loadPageUrl(url);
                            }
                        });
            }
        } else {
            loadPageUrl(url);
        }
    }

    /**
     * The poplayer_add hit, the PopLayerLog values and addStartTimeMillis are all set before the
     * null web view and empty url checks, so they are recorded even when nothing loads. The
     * event's param string is URL-encoded and appended as a fragment. For example, "a=1&b=2"
     * becomes url + "#a%3D1%26b%3D2", and URLEncoder turns spaces into "+".
     */
    private void loadPageUrl(String url) {
        PopLayerLog.popLayerAdded = 1;
        PopLayerLog.popLayerReady = -1;
        this.addStartTimeMillis.set(System.currentTimeMillis());
        // disTime is the creation time minus the add time, both in wall-clock milliseconds.
        long disTime = this.createTimeMillis.get() - this.addStartTimeMillis.get();
        MrvUtHelper utHelper = MrvUtHelper.createCustomHit("poplayer", "poplayer_add");
        utHelper.addArg("disTime", disTime + "");
        utHelper.send2();

        BaseConfigItem config = this.getPopRequest().h();
        String uuid = config.indexID;

        IWVWebView webView = this.getWebView();
        if (webView == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        String processedUrl = url;

        // The text comes from the param field of getPopRequest().i(). An encoding failure leaves
        // processedUrl without a fragment.
        String query = this.getPopRequest().i().param;
        if (!TextUtils.isEmpty(query)) {
            try {
                if (!TextUtils.isEmpty(query)) {
                    query = URLEncoder.encode(query, "utf-8");
                    processedUrl = processedUrl + "#" + query;
                }
            } catch (Exception e) {
                MtopProvider.logException(false, "reformatUrl.error." + e, e);
            }
        }

        MtopProvider.logInfo("Load url : %s.", processedUrl);

        try {
            // loadUrlTimeMillis is updated only when loadUrl does not throw, so the page-finish
            // timing still measures from the previous load after a failure.
            webView.loadUrl(processedUrl);
            this.loadUrlTimeMillis = System.currentTimeMillis();
        } catch (Exception e) {
            MtopProvider.logException(false, "loadUrl.error." + e, e);
        }

        //lazada层面 产生了loadurl
        try {
            // createToLoadUrlTimeStamp is LoadUrlTimeStamp minus viewCreateTimeStamp. For example,
            // created at 1000 and loaded at 1250 gives 250. Any failure in this block is swallowed
            // without a log.
            this.mPopRequest.getOnePopModule().LoadUrlTimeStamp = System.currentTimeMillis();
            this.mPopRequest.getOnePopModule().createToLoadUrlTimeStamp = this.mPopRequest.getOnePopModule().LoadUrlTimeStamp - this.mPopRequest.getOnePopModule().viewCreateTimeStamp;
            this.mPopRequest.getOnePopModule().startLoadUrl = "true";

            PopLayerUtils.recordLoadUrl(mPopRequest.h(), mPopRequest.i(), processedUrl);
        } catch (Exception e) {
        }
    }

    /**
     * Setting the same instance again returns at once. For a new view, the Base and WVNative
     * plugins are registered and the _ua_popLayer script is run before the old inner view and the
     * close button are removed. The new view is added at full size only while isAlive is true.
     */
    private void setWebView(IWVWebView webView) {
        if (webView == mInnerView) {
            return;
        }

        WVPluginManager.c(webView, "Base", PopLayerWVWindowPlugin.class);
        WVPluginManager.c(webView, "WVNative", PopLayerWVNativePlugin.class);
        //H5注入需求
        StringBuilder sb = new StringBuilder("\"");
        sb.append("PopLayer/");
        sb.append(PopLayer.getReference().getVersion());
        sb.append("\"");
        String ua = sb.toString();
        // Object.defineProperty with only a value gives a property that page scripts can neither
        // overwrite nor delete.
        String jscript = String.format(
                "javascript:(function () {Object.defineProperty(window,'_ua_popLayer',{value:%s});}());",
                ua);
        webView.loadUrl(jscript);

        if (mInnerView != null) {
            removeView((View) mInnerView);
        }

        removeCloseButton();

        mInnerView = webView;
        // The tag marks the engine's view with R.id.poplayer_view_id so it can be found by that
        // key.
        if (mInnerView.getView() != null) {
            mInnerView.getView().setTag(R.id.poplayer_view_id, "poplayer_view_tag");
        }
        //初始化拦截.
        try {
            // LazWebViewCompat.initialize runs after mInnerView is assigned, and any failure in it
            // is ignored.
            LazWebViewCompat.initialize(getContext(), this);
        } catch (Throwable e) {
            // ignore
        }

        try {
            // After destroyWebView, the view is not attached; only an error carrying the url is
            // logged.
            if (this.isAlive) {
                addView((View) mInnerView,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                String errorTxt = "PopLayerWebView try add webview," + " WebView had destroyed,url:" + this.url;
                MtopProvider.logError(errorTxt);
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "PopLayerWebView.addView error", e);
        }
        MtopProvider.logInfo("%s.setWebView." + "success", TAG);
    }

    /**
     * Passes labelled entries to c_2.c in a fixed order: JsError in red (only when errors exist),
     * UUID as a clickable span, ViewObject, LoadCostTimeMs, PopTimes, Frequency, URL (only with a
     * web view), then Event. A throwable adds an Error entry after whatever was already added.
     */
    @Override
    public SpannableStringBuilder getInfo() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            final BaseConfigItem configItem = this.getPopRequest().h();
            if (jsErrorLog.length() > 0) {
                String message = jsErrorLog.toString();
                c_2.c(builder, "JsError", message, new ForegroundColorSpan(Color.RED));
            }
            c_2.c(builder, "UUID", configItem.uuid, new ClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    // The dialog uses the application context, so it needs an overlay window type:
                    // TYPE_APPLICATION_OVERLAY from Android O, TYPE_SYSTEM_ALERT before that.
                    // Showing either type needs the draw-over-other-apps permission.
                    AlertDialog popupDialog = new AlertDialog.Builder(getContext().getApplicationContext(), AlertDialog
                            .THEME_HOLO_LIGHT)
                            .setMessage(configItem.toString())
                            .setTitle(String.format("Configuration Item for %s", configItem.uuid))
                            .create();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        popupDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
                    } else {
                        popupDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }

                    popupDialog.show();
                }
            });
            c_2.c(builder, "ViewObject", "PopLayerWebView@" + Integer.toHexString(this.hashCode()), null);
            c_2.c(builder, "LoadCostTimeMs", "0", null);

            c_2.c(builder, "PopTimes",
                    com.alibaba.poplayer.info.popcount.b_2.n().getPopCountsFor(configItem.uuid, -1) + "", null);

            FrequencyManager.FrequencyInfo frequencyInfo = com.alibaba.poplayer.info.frequency.b_2.n()
                    .getFrequencyInfo(this.getPopRequest().h());
            // Stays 0 when there is no frequency info or the current index is missing from
            // popInfoMap. For example, curFIndex 2 with a map of {2: 3} gives
            // "curIndex=2,curIndexPopTimes=3", and no info gives "null".
            long curIndexPopTimes = 0;
            if (frequencyInfo != null && frequencyInfo.popInfoMap.containsKey(frequencyInfo.curFIndex)) {
                curIndexPopTimes = frequencyInfo.popInfoMap.get(frequencyInfo.curFIndex);
            }
            String frequencyStr = frequencyInfo != null ?
                    "curIndex=" + frequencyInfo.curFIndex + ",curIndexPopTimes=" + curIndexPopTimes : "null";
            c_2.c(builder, "Frequency", frequencyStr, null);

            if (this.getWebView() != null) {
                c_2.c(builder, "URL", this.getWebView().getUrl(), null);
            }
            c_2.c(builder, "Event", this.getPopRequest().i().toString(), null);
        } catch (Throwable e) {
            c_2.c(builder, "Error", "getInfo Error.Message:" + e.getMessage(), null);
        }

        return builder;
    }

    /**
     * Only false changes anything, by forcing a software layer; true leaves the default layer
     * type. Before a web view exists, the call does nothing.
     */
    public void setHardwareAccleration(boolean enableHardwareAcceleration) {
        View view = (View) this.getWebView();
        if (view != null && !enableHardwareAcceleration) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Forwards a native event to the page through fireEvent. The event is dropped when no web view
     * exists.
     */
    @Override
    public void onReceiveEvent(String action, String param) {
        if (this.getWebView() != null) {
            this.getWebView().fireEvent(action, param);
        }
    }

    /**
     * Returns uuid, PopTimes as a string and Event as JSON text. Without a pop request it returns
     * "{}", and after a failure it returns whatever keys were put before it.
     */
    @Override
    public String getNativeNotifyInfo() {

        com.alibaba.fastjson.JSONObject returnData = new com.alibaba.fastjson.JSONObject();

        try {
            if (this.getPopRequest() != null) {
                BaseConfigItem configItem = this.getPopRequest().h();
                returnData.put("uuid", configItem.uuid);
                returnData.put("PopTimes", com.alibaba.poplayer.info.popcount.b_2.n().getPopCountsFor(configItem.uuid, -1) + "");

                returnData.put("Event", this.getPopRequest().i().toString());
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "getNativeNotifyInfo.error.", e);
        }
        return returnData.toJSONString();
    }

    /**
     * Sends the start times minus the current time as addDisTime and createDisTime. It then stores
     * readyState, replacing the -1 that loadPageUrl set.
     */
    public void notifyPoplayerReady(final int readyState) {
        long addDisTime = this.addStartTimeMillis.get() - System.currentTimeMillis();
        long createDisTime = this.createTimeMillis.get() - System.currentTimeMillis();
        MrvUtHelper utHelper = MrvUtHelper.createCustomHit("poplayer", "poplayer_notifyready");
        utHelper.addArg("addDisTime", addDisTime + "");
        utHelper.addArg("createDisTime", createDisTime + "");
        utHelper.send2();
        PopLayerLog.popLayerReady = readyState;
    }

    /**
     * Redirect tracking: loadUrl does not call shouldOverrideUrlLoading, so a first load runs
     * onPageStarted (loadingFinished false) and then onPageFinished, which reports
     * webviewLoadTime. If shouldOverrideUrlLoading fires while loadingFinished is false, redirect
     * is set. The next onPageFinished then only clears redirect, and the later finish reports.
     */
    static class SystemWebViewClient extends WVWebViewClient {
        final LazPopLayerWebView layerView;
        boolean loadingFinished = true;
        boolean redirect = false;

        /**
         * Logs the error, passes it to a_2.n and closes the layer with OnViewErrorClose, whichever
         * request failed. The error code and description are joined with "", so a null shows as
         * "null".
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            try {
                MtopProvider.logCommonInfo("containerLifeCycle", g_2.m(layerView.mPopRequest), "WVWebView onReceivedError.");
                com.taobao.monitor.olympic.plugins.wakelock.a_2.n(layerView.mPopRequest, false, WebResourceErrorUtil.getErrorCode(error) + "", WebResourceErrorUtil.getDescription(error) + "");
                layerView.close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, WebResourceErrorUtil.getErrorCode(error) + "", WebResourceErrorUtil.getDescription(error) + "", null);
            } catch (Throwable t) {
                MtopProvider.logException(false, "PopLayerWebView.WVWebView.onReceivedError.error.", t);
            }
        }

        /**
         * The legacy callback takes the same path with the raw code and description.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            try {
                MtopProvider.logCommonInfo("containerLifeCycle", g_2.m(layerView.mPopRequest), "WVWebView onReceivedError.");
                com.taobao.monitor.olympic.plugins.wakelock.a_2.n(layerView.mPopRequest, false, errorCode + "", description);
                layerView.close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, errorCode + "", description, null);
            } catch (Throwable t) {
                MtopProvider.logException(false, "PopLayerWebView.WVWebView.onReceivedError.error.", t);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                if (!redirect) {
                    loadingFinished = true;
                }

                if (loadingFinished && !redirect) {
                    //HAS BEEN FINISHED.
                    Map<String, String> dimensions = new HashMap<>();
                    dimensions.put("uuid", g_2.m(layerView.mPopRequest));

                    Map<String, Double> measures = new HashMap<>();
                    measures.put("webviewLoadTime", (double) (System.currentTimeMillis() - layerView.loadUrlTimeMillis));
                    measures.put("isUc", 0d);
                    com.alibaba.poplayer.track.a_2.b().d("webviewLoadTime", dimensions, measures);
                } else {
                    redirect = false;
                }
                // loadTime is written on every onPageFinished, redirected ones included. If
                // mPopRequest is null after destroyWebView, the throw is caught and logged.
                layerView.mPopRequest.getOnePopModule().loadTime = (SystemClock.elapsedRealtime() - layerView.loadUrlTimeMillis) + "";
            } catch (Throwable t) {
                MtopProvider.logException(false, "PopLayerWebView.WVUCWebView.onPageFinished.error.", t);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // Marks a load as in flight so a following shouldOverrideUrlLoading counts as a
            // redirect.
            loadingFinished = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!loadingFinished) {
                redirect = true;
            }

            // Any navigation, redirect or not, marks the load as unfinished until onPageFinished.
            loadingFinished = false;

            return super.shouldOverrideUrlLoading(view, url);
        }

        SystemWebViewClient(LazPopLayerWebView layerView, Context context) {
            super(context);
            this.layerView = layerView;
        }
    }

    /**
     * Forwards console messages with the non-UC flag. Unlike the anonymous client in buildWebView,
     * it wraps handleConsoleMessage in a try, so a failure there still returns super's result.
     */
    static class SystemChromeClient extends WVWebChromeClient {
        final LazPopLayerWebView layerView;

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            try {
                layerView.handleConsoleMessage(message, false);
            } catch (Throwable t) {
                MtopProvider.logException(false, "H5 WVWebChromeClient onConsoleMessage error", t);
            }
            return super.onConsoleMessage(message);
        }

        SystemChromeClient(LazPopLayerWebView layerView, Context context) {
            super(context);
            this.layerView = layerView;
        }
    }

    /**
     * UC counterpart of SystemWebViewClient with the same redirect tracking. It reports isUc as 1
     * and passes true where SystemWebViewClient passes false to the error report.
     */
    static class UcWebViewClient extends WVUCWebViewClient {
        final LazPopLayerWebView layerView;
        boolean loadingFinished = true;
        boolean redirect = false;

        /**
         * Unlike the system client, this sets loadTime before the redirect check. If mPopRequest
         * is null, the throw at that step skips the webviewLoadTime report too.
         */
        @Override
        public void onPageFinished(com.uc.webview.export.WebView webView, String s) {
            super.onPageFinished(webView, s);
            try {
                g_2 config = layerView.mPopRequest;
                config.getOnePopModule().loadTime = (SystemClock.elapsedRealtime() - layerView.loadUrlTimeMillis) + "";
                if (!redirect) {
                    loadingFinished = true;
                }

                if (loadingFinished && !redirect) {
                    //HAS BEEN FINISHED.
                    Map<String, String> dimensions = new HashMap<>();
                    dimensions.put("uuid", g_2.m(layerView.mPopRequest));

                    Map<String, Double> measures = new HashMap<>();
                    measures.put("webviewLoadTime", (double) (System.currentTimeMillis() - layerView.loadUrlTimeMillis));
                    measures.put("isUc", 1d);
                    com.alibaba.poplayer.track.a_2.b().d("webviewLoadTime", dimensions, measures);
                } else {
                    redirect = false;
                }
            } catch (Throwable t) {
                MtopProvider.logException(false, "PopLayerWebView.WVUCWebView.onPageFinished.error.", t);
            }
        }

        /**
         * Only the legacy error callback is overridden here, with the UC flag passed as true.
         */
        @Override
        public void onReceivedError(com.uc.webview.export.WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            try {
                MtopProvider.logCommonInfo("containerLifeCycle", g_2.m(layerView.mPopRequest), "WVUCWebView onReceivedError.");
                com.taobao.monitor.olympic.plugins.wakelock.a_2.n(layerView.mPopRequest, true, errorCode + "", description);
                layerView.close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, errorCode + "", description, null);
            } catch (Throwable t) {
                MtopProvider.logException(false, "PopLayerWebView.WVUCWebView.onReceivedError.error.", t);
            }
        }

        @Override
        public void onPageStarted(com.uc.webview.export.WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            loadingFinished = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.uc.webview.export.WebView webView, String s) {
            if (!loadingFinished) {
                redirect = true;
            }

            loadingFinished = false;

            return super.shouldOverrideUrlLoading(webView, s);
        }

        /**
         * Holds the layer view so callbacks can read mPopRequest and loadUrlTimeMillis and call
         * close.
         */
        UcWebViewClient(LazPopLayerWebView layerView, Context context) {
            super(context);
            this.layerView = layerView;
        }
    }

    /**
     * UC counterpart of SystemChromeClient. It forwards console messages with the UC flag true,
     * and handling errors never block super's result.
     */
    static class UcChromeClient extends WVUCWebChromeClient {
        final LazPopLayerWebView layerView;

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            try {
                layerView.handleConsoleMessage(message, true);
            } catch (Throwable t) {
                MtopProvider.logException(false, "H5 WVUCWebChromeClient onConsoleMessage error", t);
            }
            return super.onConsoleMessage(message);
        }

        UcChromeClient(LazPopLayerWebView layerView, Context context) {
            super(context);
            this.layerView = layerView;
        }
    }
}
