/*
 * Abstract fragment that hosts one WVUCWebView: it builds the view once, loads the URL passed in
 * its arguments, and on destroy either hands the web view to a cache or destroys it. onCreate
 * parses the argument bundle into Args, resets the shared H5 tracking state and finishes web-core
 * setup inside a RocketContainer callback. onCreateView then builds the view through subclass
 * hooks (layout id, web view, views, chrome and view clients) before load picks one of three
 * paths: a cached show-up event, a POST, or loadUrl. Link-node lifecycle events are registered at
 * container creation, URL load and page exit. They are keyed by an event id taken from the web
 * view or, when that is empty, from the URL, and linkNodeType records which source was used.
 */
package com.zalnotra.android.rocket.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ali.ha.fulltrace.FullTraceLogger;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.base.LazBaseFragment;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IRocketWebViewHandle;
import com.zalnotra.android.rocket.interfaces.OriginUrlProvider;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager;
import com.zalnotra.android.rocket.monitor.RocketUploadCenter;
import com.zalnotra.android.rocket.performance.PreHotHelper;
import com.zalnotra.android.rocket.performance.WebPerformanceObject;
import com.zalnotra.android.rocket.view.BackPressController;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.rocket.webview.RocketWebViewCacheManager;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.nav.extra.PrefetchHelper;
import com.zalnotra.nav.manager.RouterTimeManager;
import com.zaldelio.android.R;
import com.ta.utdid2.device.UTDevice;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCCore;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.UTTeamWork;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class BaseRocketWebFragment extends LazBaseFragment
    implements ValueCallback<String>, UTTeamWork.H5JSCallback, BackPressController {
  private static final String TAG = "baseRocketFg";
  /**
   * Filled lazily by getLogTag with the runtime subclass's simple name, so each subclass logs
   * under its own tag.
   */
  private String SUB_TAG = "";

  /**
   * Set in load from the original URL, URL-decoded unless fromWebActivity is 49; later used for
   * loading, the cookie, reload and log lines.
   */
  protected String mCurrentUrl;
  /**
   * Taken once from the first matching H5 JS call and reused for every later call.
   */
  protected String mSpmcnt;

  protected View mRootView;

  protected WVUCWebView mRocketWebView = null;

  protected Activity mCurrentActivity;

  /**
   * Reset to false on attach and after the first build; set true when onCreateView runs again
   * while mRootView already exists and the old view is reused.
   */
  protected boolean mComplete = false;

  /**
   * Both start fields get the same timestamp in onCreate; mStartCreateTime also bounds the
   * five-minute window in cacheWebView.
   */
  protected long mOpenComponentTime = 0;
  protected long mStartCreateTime = 0;
  protected long mEndCreateTime = 0;

  protected boolean mForceRefreshOnResume = false;

  protected Args mArgs;

  protected String mDomain, mHost, mPageName;

  /**
   * Set by load right after it runs handleWhiteListCheck, so the first onResume does not repeat
   * the check; onPause clears it so each later resume checks again.
   */
  private boolean hasCheckWhiteList = false;

  protected String lazEventIdFromWebview = "";
  protected String lazEventIdFromUrl = "";
  /**
   * "default" means the web view gave no event id and the URL's id is used; otherwise it holds the
   * web view's render type.
   */
  protected String linkNodeType = "";

  /**
   * Launch arguments read from the fragment bundle by parseBundle; any of its fields may be null
   * when the bundle lacks the key.
   */
  private static final class Args {
    private String oriUrl;
    private byte fromWebActivity;
    private String method;
    private byte[] postData;

    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder("Args{");
      sb.append("oriUrl='").append(oriUrl).append('\'');
      sb.append(", method='").append(method).append('\'');
      sb.append(", web=").append(fromWebActivity);
      sb.append(", data=").append(Arrays.toString(postData));
      sb.append('}');
      return sb.toString();
    }
  }

  /**
   * Builds everything only when mRootView is null. initWebView runs before initViews so subclasses
   * can reach mRocketWebView there, and the JS interface and clients are set before load so the
   * first navigation already uses them.
   */
  private void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (mRootView == null) {
      mRootView = inflater.inflate(getLayoutId(), container, false);
      mRocketWebView = initWebView();
      initViews(mRootView);
      // init native data
      mRocketWebView.addJavascriptInterface(new WebPerformanceObject(), "myObj");

      // The landing-page id is applied only to a RocketWebView; an empty or missing extra
      // explicitly clears it with null.
      if (getActivity() != null
          && getActivity().getIntent() != null
          && mRocketWebView instanceof RocketWebView) {
        String eventId = getActivity().getIntent().getStringExtra("nlp_eventId");
        if (!TextUtils.isEmpty(eventId)) {
          ((RocketWebView) mRocketWebView).setLandingPageInfoUId(eventId);
        } else {
          ((RocketWebView) mRocketWebView).setLandingPageInfoUId(null);
        }
      }
      // Empty hook by default; subclasses may rearrange the container before clients are attached
      // and the URL is loaded.
      changeCotainerView();
      setWebViewClient();
      initUcTrackProperties(getContext());
      final String oriUrl = getOriUrl();
      RocketRouterRecordManager.getInstance().onContainerInit(oriUrl);

      // ----------------------链路埋点-------------------------------------

      if (mRocketWebView instanceof RocketWebView) {
        lazEventIdFromWebview = ((RocketWebView) mRocketWebView).getAllLinkNodeEventId();
      }
      lazEventIdFromUrl = RocketAllLinkNodeMonitor.getInstance().extractEventId(oriUrl);
      // With no web-view id, the URL's id is used and the type is "default"; otherwise the web
      // view's id and render type are used. The second duration is now minus the router timestamp,
      // e.g. router at 1000 ms and now 1350 ms gives 350.
      if (TextUtils.isEmpty(lazEventIdFromWebview)) {
        linkNodeType = "default";
        final long now = System.currentTimeMillis();
        EventLogUtils.registerLifecycle(
                RocketAllLinkNodeMonitor.createLifecycle(
                        lazEventIdFromUrl,
                        oriUrl,
                        now,
                        now - RouterTimeManager.getInstance().getTimestamp(),
                        "router_stage",
                        "container_create",
                        "h5",
                        linkNodeType));
      } else {
        linkNodeType = RocketAllLinkNodeMonitor.getRenderType(mRocketWebView);
        final long now = System.currentTimeMillis();
        EventLogUtils.registerLifecycle(
                RocketAllLinkNodeMonitor.createLifecycle(
                        lazEventIdFromWebview,
                        oriUrl,
                        now,
                        now - RouterTimeManager.getInstance().getTimestamp(),
                        "router_stage",
                        "container_create",
                        "h5",
                        linkNodeType));
      }

      // ----------------------结束链路埋点-------------------------------------

      load(mArgs);
      // initToolbar runs after load has started, so toolbar setup may read mCurrentUrl, mHost and
      // mPageName.
      initToolbar();
      mComplete = false;
    } else {
      mComplete = true;
    }
  }

  /**
   * Used when the web view comes from the cache and already holds the page: instead of loading, it
   * calls webviewShowUp in the page with a JSON object carrying the URL and webViewType "cached".
   */
  private void dealLoadEventWithCachedWebView() {
    final String ShowupJS = "webviewShowUp";
    final JSONObject jsonObject = new JSONObject();
    final String url = getOriUrl();
    jsonObject.put("url", url);
    AppLogger.debug(TAG, "->cached WebView ShowUp：url->" + url);
    jsonObject.put("webViewType", "cached");
    // 转义后放入单引号包裹的 JS 字符串
    String payload = jsonObject.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
    String js = "javascript:" + ShowupJS + "('" + payload + "')";
    mRocketWebView.evaluateJavascript(js);
    RocketRouterRecordManager.getInstance().recordCachedShowUp(url);

    // Records "h5", or "h5 type=" followed by the business type when the web view has a property
    // object.
    String webType = "h5";
    if (((RocketWebView) mRocketWebView).getWebViewProperty() != null) {
      webType =
          new StringBuilder("h5 type=")
              .append(((RocketWebView) mRocketWebView).getWebViewProperty().getBusinessType())
              .toString();
    }
    PreHotHelper.getInstance().recordWebViewType(webType);
  }

  /**
   * Resets the static H5 tracking state, which is shared by every fragment instance, then starts a
   * new session. The event id is "<millis>_<0..9999>", and open_component is reported before any
   * loading begins.
   */
  private void initPerformance(Uri uri) {
    RocketUploadCenter.H5TrackingState.isPageStarted = false;
    RocketUploadCenter.H5TrackingState.isPageLoaded = false;
    RocketUploadCenter.H5TrackingState.isPageReady = false;
    RocketUploadCenter.H5TrackingState.startTime = 0L;
    // Cleared first and then overwritten with a fresh id, so a stale id from an earlier page is
    // never reused.
    RocketUploadCenter.H5TrackingState.eventId = "";
    RocketUploadCenter.H5TrackingState.eventId =
        System.currentTimeMillis() + "_" + new Random().nextInt(10000);
    RocketUploadCenter.H5TrackingState.startTime = System.currentTimeMillis();

    // 打开组件
    RocketUploadCenter.trackH5ComponentFromFragment(getActivity(), "open_component", uri, null);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mStartCreateTime = System.currentTimeMillis();
    mCurrentActivity = getActivity();
    mOpenComponentTime = mStartCreateTime;
    if (isLogDEnabled()) {
      logD("-onCreate[start:" + mStartCreateTime + "]");
    }


    // mArgs must be set before getOriUrl is called here and before createView runs load; a null
    // bundle leaves mArgs null and getOriUrl returns "".
    mArgs = parseBundle(getArguments());

    String oriUrl = getOriUrl();
    if (!TextUtils.isEmpty(oriUrl)) {
      initPerformance(Uri.parse(oriUrl));
    }
    // The remaining web setup runs in the initWeb callback, so the system-web-view switch, mDomain
    // and mEndCreateTime are set only once that callback fires.
    RocketContainer.getInstance()
        .initWeb(
            new IRocketWebViewHandle.WebViewCallback() {
              @Override
              public void onResult() {
                WVUCWebView.setUseSystemWebView(isUseSystemWebViewOnCreate());
                // packageAppStatus is 0 when detectCloseZcache returns true for the URL, else 2.
                WVCommonConfig.commonConfig.packageAppStatus = detectCloseZcache(oriUrl) ? 0 : 2;

                FragmentActivity currentActivity = getActivity();
                UTAnalytics.getInstance()
                    .getDefaultTracker()
                    .updatePageStatus(currentActivity, UTPageStatus.UT_H5_IN_WebView);
                // Registers this fragment for H5 JS calls; release unregisters it.
                UTTeamWork.getInstance().registerH5JSCallback(BaseRocketWebFragment.this);

                // 拿到国家域名
                mDomain =
                    I18NMgt.getInstance(currentActivity).getENVCountry().getDomain("pages.lazada");
                // Creates the cookie sync manager that onResume and onPause start and stop.
                CookieSyncManager.createInstance(currentActivity);

                mEndCreateTime = System.currentTimeMillis();
                if (isLogDEnabled()) {
                  logD("-onCreate[cost:" + (mEndCreateTime - mStartCreateTime) + "ms]");
                }
              }
            });
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (isLogDEnabled()) {
      FullTraceLogger.d(getLogTag(), "-onViewCreated");
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (isLogDEnabled()) {
      FullTraceLogger.d(getLogTag(), "-onCreateView");
    }
    // Any Throwable is reported and swallowed. Since mRootView is assigned first, a failure after
    // inflation still returns the view, and a later onCreateView takes the reuse branch instead of
    // rebuilding.
    try {
      createView(inflater, container, savedInstanceState);
    }catch (Throwable t){
      RocketUploadCenter.reportInitError("create_view_base", t.getMessage());
      FullTraceLogger.e(TAG, "createView error:"+t.getMessage());
    }

    return mRootView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    FullTraceLogger.d(getLogTag(), "-onAttach");
    mComplete = false;
  }

  @Override
  public void onDestroy() {
    // release runs before super.onDestroy and before the page_exit event, which has zero duration.
    release();
    super.onDestroy();
    if (isLogIEnabled()) {
      logI("-onDestroy[" + mCurrentUrl + "]");
    }

    final long now = System.currentTimeMillis();
    EventLogUtils.registerLifecycle(
        RocketAllLinkNodeMonitor.createLifecycle(
            TextUtils.isEmpty(lazEventIdFromWebview) ? lazEventIdFromUrl : lazEventIdFromWebview,
            mCurrentUrl,
            now,
            0,
            "page_operate_stage",
            "page_exit",
            "h5",
            linkNodeType));
    // "default" pages flush only the URL id; otherwise the web-view id is flushed and then linked
    // with the URL id.
    if ("default".equals(linkNodeType)) {
      RocketAllLinkNodeMonitor.getInstance().flushPending(lazEventIdFromUrl);
    } else {
      RocketAllLinkNodeMonitor.getInstance().flushPending(lazEventIdFromWebview);
      RocketAllLinkNodeMonitor.getInstance()
              .flushPendingWithId(lazEventIdFromWebview, lazEventIdFromUrl);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (isLogDEnabled()) {
      logD("-onDestroyView[" + mCurrentUrl + "]");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (isLogIEnabled()) {
      logI("-onDetach[" + mCurrentUrl + "]");
    }
  }

  /**
   * The callback object may be the activity itself or a MutableContextWrapper around it; it is
   * unwrapped so that only calls from this fragment's own activity set the spm-cnt.
   */
  @Override
  public void onH5JSCall(Object o, Map<String, String> map) {
    // 从 H5 上报的参数中取 spm-cnt
    if (isLogDEnabled()) {
      FullTraceLogger.d(getLogTag(), "-onH5JSCall[" + mCurrentUrl + "]");
    }
    Activity activity = null;
    if (o instanceof Activity) {
      activity = (Activity) o;
    } else if (o instanceof MutableContextWrapper) {
      MutableContextWrapper tempO = (MutableContextWrapper) o;
      if (tempO.getBaseContext() instanceof Activity) {
        o = tempO.getBaseContext();
        activity = (Activity) o;
      }
    }

    if (activity == getActivity()) {
      // "spm-cnt" is preferred and "spmcnt" is the fallback. Once mSpmcnt holds a value, later
      // maps are ignored but setH5SpmCnt is applied again.
      if (TextUtils.isEmpty(mSpmcnt)) {
        mSpmcnt = map.get("spm-cnt");
        if (TextUtils.isEmpty(mSpmcnt)) {
          mSpmcnt = map.get("spmcnt");
        }
      }
      if (!TextUtils.isEmpty(mSpmcnt)) {
        setH5SpmCnt(mSpmcnt);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (isLogDEnabled()) {
      logD("-onPause[" + mCurrentUrl + "]");
    }
    onPageDisappear();
    // Cookie sync is stopped here and restarted in onResume, matching the web view's pause and
    // resume.
    CookieSyncManager.getInstance().stopSync();
    if (mRocketWebView != null) {
      mRocketWebView.onPause();
    }

    hasCheckWhiteList = false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (mRocketWebView != null) {
      mRocketWebView.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onReceiveValue(String value) {
    if (isLogIEnabled()) {
      logI("-value:" + value);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Skipped only on the resume that follows a load in which handleWhiteListCheck already ran.
    if (!hasCheckWhiteList) {
      handleWhiteListCheck();
    }
    if (isLogDEnabled()) {
      logD("-onResume[" + mCurrentUrl + "]");
    }

    if (mRocketWebView != null) {
      mRocketWebView.onResume();
    }

    CookieSyncManager.getInstance().startSync();

    onPageAppear();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (isLogDEnabled()) {
      FullTraceLogger.d(getLogTag(), "-onStart[" + mCurrentUrl + "]");
    }
    if (mRocketWebView != null) {
      if (isLogDEnabled()) {
        logD("-current use webcore type:" + mRocketWebView.getCurrentViewCoreType());
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (isLogDEnabled()) {
      logD("-onStop[" + mCurrentUrl + "]");
    }
  }

  /** 释放WebView资源 */
  public void release() {
    if (isLogIEnabled()) {
      logI("-release[" + mCurrentUrl + "]");
    }
    try {
      if (mRocketWebView != null) {
        mRocketWebView.setVisibility(View.GONE);
        ViewParent parent = mRocketWebView.getParent();
        if (parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(mRocketWebView);
        }
        // Short-circuit: cacheWebView is only tried when canCachedWebView returns true.
        if (!canCachedWebView() || !cacheWebView()) {
          mRocketWebView.removeAllViews();
          if (!mRocketWebView.isDestroied()) {
            mRocketWebView.destroy();
          }
        }

        mRocketWebView = null;
      }
      // Exceptions inside the try are logged only; the page-status reset after the block runs
      // either way.
      UTTeamWork.getInstance().unRegisterH5JSCallback(this);
      if (mRootView != null) {
        mRootView = null;
      }
    } catch (Exception e) {
      if (isLogDEnabled()) {
        logE("release,e:" + e);
      }
    }
    UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(getActivity(), null);
  }

  // 处理可缓存的 WebView
  protected boolean canCachedWebView() {
    // The base class never caches; subclasses override this to opt in.
    return false;
  }

  protected void changeCotainerView(){
  }

  /**
   * Caches only a RocketWebView, and only within 5 minutes (300000 ms) of onCreate, e.g. released
   * 299000 ms after creation qualifies and 301000 ms does not.
   */
  private boolean cacheWebView() {
    if (!(mRocketWebView instanceof RocketWebView)) {
      return false;
    }
    if (mStartCreateTime > 0 && System.currentTimeMillis() - mStartCreateTime <= 5 * 60 * 1000) {
      String url = null;
      // The cache key is the activity's origin URL when it provides one; otherwise the original
      // URL, with its wh_prefetch value replaced by the key PrefetchHelper maps it to.
      if (mCurrentActivity instanceof OriginUrlProvider) {
        url = ((OriginUrlProvider) mCurrentActivity).getOriginUrlFromIntent();
      }
      if (TextUtils.isEmpty(url)) {
        url = getOriUrl();
        // 如果是有预加载的页面，要把key拼进去
        if (url.contains("wh_prefetch")) {
          Uri uri = Uri.parse(url);
          String k = uri.getQueryParameter("wh_prefetch");
          url = PrefetchHelper.setQueryParameter(url, "wh_prefetch", PrefetchHelper.getInstance().getKey(k));
        }
      }
      RocketWebViewCacheManager cacheManager = RocketWebViewCacheManager.getInstance();
      return cacheManager.tryCacheWebView((RocketWebView) mRocketWebView, url);
    }
    return false;
  }

  /**
   * Always puts the app version, but notifies the core only when a non-empty utdid is available;
   * every exception is ignored.
   */
  static void initUcTrackProperties(Context context) {
    try {
      HashMap<String, String> properties = new HashMap<String, String>();
      properties.put("bver", GlobalConfig.getInstance().getAppVersion());
      if (!TextUtils.isEmpty(UTDevice.getUtdid(context))) {
        properties.put("uid", UTDevice.getUtdid(context));
        UCCore.notifyCoreEvent(15, properties);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Does nothing for null args. An empty URL goes to onError, and a cached web view gets the
   * show-up event instead of a load; otherwise the page is loaded by POST or GET. Any Throwable is
   * only logged.
   */
  private void load(final Args args) {
    if (args != null) {
      try {
        mCurrentUrl = getOriUrl();
        if (TextUtils.isEmpty(mCurrentUrl)) {
          if (isLogEEnabled()) {
            logE("ORIGINAL_URL==null");
          }
          onError(
              "url_null",
              String.format(
                  "%s[%s]", getActivity().getString(R.string.system_general_error), "url_null"),
              mCurrentUrl);
          return;
        }
        // Decoding is skipped when fromWebActivity is 49; any other value, including the default
        // 0, decodes, and a decode failure keeps the raw URL.
        if (args.fromWebActivity != 49) {
          try {
            mCurrentUrl = IntentUtils.urlDecode(mCurrentUrl);
          } catch (Throwable t) {
            // ignore
          }
        }
        // The whitelist check runs before parsing, and the flag stops the following onResume from
        // repeating it.
        this.handleWhiteListCheck();
        hasCheckWhiteList = true;
        Uri uri = Uri.parse(mCurrentUrl);
        String downgrade = uri.getQueryParameter("downgrade");
        // downgrade=1 in the query turns on the static system-web-view switch; any other value
        // leaves it unchanged.
        if (!TextUtils.isEmpty(downgrade) && TextUtils.equals(downgrade, "1")) {
          WVUCWebView.setUseSystemWebView(true);
        }

        mHost = uri.getHost();
        mPageName = uri.buildUpon().clearQuery().build().toString();

        final String method = args.method;
        AppLogger.i(TAG, "start load url:" + mCurrentUrl);
        if (mRocketWebView instanceof RocketWebView
            && ((RocketWebView) mRocketWebView).isWebViewClassificationCached()) {
          dealLoadEventWithCachedWebView();
          return;
        }
        // Only the exact lowercase "post" takes this path; parseBundle defaults the method to
        // "get".
        if (TextUtils.equals(method, "post")) {
          final byte[] postData = args.postData;
          mRocketWebView.postUrl(mCurrentUrl, postData);
        } else {
          // load_url is tracked only if the shared state says no page has started, and it then
          // marks the page started with a new start time.
          if (!RocketUploadCenter.H5TrackingState.isPageStarted) {

            // 监听链接
            RocketUploadCenter.trackH5ComponentFromFragment(
                getActivity(), "load_url", Uri.parse(mCurrentUrl), null);
            RocketUploadCenter.H5TrackingState.isPageStarted = true;
            RocketUploadCenter.H5TrackingState.startTime = System.currentTimeMillis();
          }
          loadUrl();
        }
      } catch (Throwable e) {
        final String oriUrl = getOriUrl(), msg = "load [error,url:" + oriUrl + ",e:" + e + " ]";
        if (isLogEEnabled()) {
          logE(msg);
        }
      }
    }
  }

  private void setWebViewClient() {
    if (mRocketWebView != null) {
      mRocketWebView.setWebChromeClient(initWebChromeClient());
      mRocketWebView.setWebViewClient(initWebViewClient());
    }
  }

  public final Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  protected abstract void initToolbar();

  /** 初始化控件 */
  public abstract void initViews(View view);

  /** 获取布局文件ID */
  @LayoutRes
  protected abstract int getLayoutId();

  /** 初始化WebView */
  protected abstract WVUCWebView initWebView();

  protected abstract WVUCWebChromeClient initWebChromeClient();

  protected abstract WebViewClient initWebViewClient();

  /** 设置jsbridge是否开启 */
  public abstract void setJsBridgeEnabled();

  /**
   * 判断该 url 是否需要关闭 ZCache
   *
   * @return true 时关闭 ZCache
   */
  public abstract boolean detectCloseZcache(String url);

  public abstract void onPageAppear();

  public abstract void onPageDisappear();
  /**
   * 创建时是否使用系统内核
   *
   * @return true 则调用 WVUCWebView.setUseSystemWebView(true)
   */
  public abstract boolean isUseSystemWebViewOnCreate();

  protected abstract void onError(String errcode, String message, String url);

  /** 处理白名单检查，默认只设置 jsbridge 开关 */
  protected void handleWhiteListCheck() {
    setJsBridgeEnabled();
  }

  /**
   * The utdid cookie and the lifecycle report come before loadUrl so the cookie is already present
   * for the first request.
   */
  protected void loadUrl() {
    if (mRocketWebView != null) {
      updateCookie();
      // ---------------打点----------------------
      reportLifecycle();

      mRocketWebView.loadUrl(mCurrentUrl);
    }
  }

  /**
   * Reports router_open right away with the router timestamp as its time, then registers url_load,
   * whose type is always "default" and whose id is always the URL's.
   */
  protected void reportLifecycle() {
    final RocketAllLinkNodeMonitor.Lifecycle lifecycle =
            RocketAllLinkNodeMonitor.createLifecycle(
                    lazEventIdFromUrl,
                    getOriUrl(),
                    RouterTimeManager.getInstance().getTimestamp(),
                    0,
                    "",
                    "router_open",
                    "h5",
                    linkNodeType);
    RocketAllLinkNodeMonitor.getInstance().reportLifecycle(lifecycle);
    RocketAllLinkNodeMonitor.lastReportTime = System.currentTimeMillis();
    EventLogUtils.registerLifecycle(
            RocketAllLinkNodeMonitor.createLifecycle(
                    lazEventIdFromUrl,
                    getOriUrl(),
                    System.currentTimeMillis(),
                    0,
                    "container_create_stage",
                    "url_load",
                    "h5",
                    "default"));
  }

  public void scrollToTop() {
    if (mRocketWebView != null) {
      mRocketWebView.evaluateJavascript("window.scrollTo(0, 0);", null);
    }
  }

  public boolean isScrollToTop() {
    return (mRocketWebView != null && mRocketWebView instanceof RocketWebView)
        && ((RocketWebView) mRocketWebView).isScrollToTop();
  }

  /**
   * onReload is called even when there is no web view to load into.
   */
  public void reload() {
    if (mRocketWebView != null) {
      loadUrl();
    }
    onReload(mCurrentUrl);
  }

  /**
   * Walks backward from the current entry (offset 0, -1, -2, ...) and is true when an entry's
   * original or final URL equals url. For example, with current index 2 it checks entries 2, 1 and
   * 0, then returns false at -1.
   */
  public boolean isExistPage(String url) {
    WebView webView = getRocketWebView();
    if (webView == null || TextUtils.isEmpty(url)) {
      return false;
    }

    WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
    final int currentIndex = copyBackForwardList.getCurrentIndex();
    int index = 0;
    while (true) {
      if (currentIndex + index < 0) {
        return false;
      }
      WebHistoryItem historyItem = copyBackForwardList.getItemAtIndex(currentIndex + index);
      if (historyItem == null) {
        return false;
      }
      String originalUrl = historyItem.getOriginalUrl();
      String currentUrl = historyItem.getUrl();
      if (url.equals(originalUrl) || url.equals(currentUrl)) {
        break;
      }
      index = index - 1;
    }
    return true;
  }

  /**
   * Returns "" instead of null when there is no web view.
   */
  public String getTopUrl() {
    if (mRocketWebView != null) {
      return mRocketWebView.getCurrentUrl();
    }
    return "";
  }

  public void setNeedFixScrollConflict(int value) {
    if (mRocketWebView != null && mRocketWebView instanceof RocketWebView) {
      ((RocketWebView) mRocketWebView).setNeedFixScrollConflict(value);
    }
  }

  public abstract void onReload(String mCurrentUrl);

  /** 解析传入参数 */
  @Nullable
  protected Args parseBundle(Bundle arg) {
    if (isLogDEnabled()) {
      logD("-[parseBundle],bundle:" + arg);
    }

    // A null bundle yields null args, which load treats as nothing to do.
    if (arg == null) {
      return null;
    }

    Args args = new Args();
    args.oriUrl = arg.getString("__original_url__");
    // A missing key gives byte 0, which load treats as "decode the URL".
    args.fromWebActivity = arg.getByte("_from_web_activity_");
    args.method = arg.getString("method", "get");
    args.postData = arg.getByteArray("postData");

    return args;
  }

  /**
   * Starts at -1 so the current page is never a match, and jumps to the nearest earlier entry
   * whose URL matches. For example, history A, B, C at C with url A goes back by -2.
   */
  public boolean backToUrl(@NonNull String url) {
    WebView webView = getRocketWebView();
    if (webView == null || TextUtils.isEmpty(url)) {
      return false;
    }
    WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
    final int currentIndex = copyBackForwardList.getCurrentIndex();
    int index = -1;
    while (webView.canGoBackOrForward(index)) {
      WebHistoryItem historyItem = copyBackForwardList.getItemAtIndex(currentIndex + index);
      if (historyItem == null) {
        return false;
      }
      String originalUrl = historyItem.getOriginalUrl();
      String currentUrl = historyItem.getUrl();
      if (url.equals(originalUrl) || url.equals(currentUrl)) {
        webView.goBackOrForward(index);
        return true;
      }
      index = index - 1;
    }
    return false;
  }

  /**
   * Goes back through the history past the oldest page whose url is in the cleanUrls list
   *
   * @param cleanUrls urls to look for in the history.
   * @return 1 if such a page was found but can't be reached, otherwise 0
   */
  public int backUntilCleanUrls(@NonNull List<String> cleanUrls) {
    WebView webView = getRocketWebView();
    if (webView == null || cleanUrls == null) {
      return 0;
    }
    WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
    final int currentIndex = copyBackForwardList.getCurrentIndex();
    int index = 0, index_temp = 0;
    while (webView.canGoBackOrForward(index_temp)) {
      WebHistoryItem historyItem =
          copyBackForwardList.getItemAtIndex(currentIndex + index_temp);
      if (historyItem == null) {
        break;
      }
      String originalUrl = historyItem.getOriginalUrl();
      String currentUrl = historyItem.getUrl();
      if (cleanUrls.contains(originalUrl) || cleanUrls.contains(currentUrl)) {
        index = index_temp - 1;
      }
      index_temp = index_temp - 1;
    }
    // A negative index is turned into a status rather than a step count: 0 when that step is
    // reachable and the webview goes back by it, 1 when the match exists but the step beyond it
    // cannot be reached. With no match, index stays 0.
    if (index < 0) {
      if (webView.canGoBackOrForward(index)) {
        webView.goBackOrForward(index);
        return 0;
      }
      return 1;
    }
    return index;
  }

  @Override
  public boolean allowBackPressed() {
    boolean ret = false;
    RocketWebView rocketWebView = getRocketWebView();
    if (rocketWebView != null && rocketWebView.canGoBack()) {
      ret = true;
      rocketWebView.goBack();
    }
    return ret;
  }

  /**
   * Same choice as the page_exit event: the URL id for "default" pages, else the web view's id.
   */
  protected String chooseLazEventId() {
    if ("default".equals(linkNodeType)) {
      return lazEventIdFromUrl;
    }
    return lazEventIdFromWebview;
  }

  // =========================================== internal event logics

  /** 获取页面传入的Url */
  protected String getOriUrl() {
    // Returns "" when mArgs is null, such as before onCreate or with no arguments, but can return
    // null when the bundle lacked the URL key.
    String oriUrl = mArgs != null ? mArgs.oriUrl : "";
    return oriUrl;
  }

  protected RocketWebView getRocketWebView() {
    return (RocketWebView) mRocketWebView;
  }

  /**
   * All three log gates share FullTraceLogger.isLoggable, so info, debug and error logging switch
   * on and off together.
   */
  protected boolean isLogEEnabled() {
    return FullTraceLogger.isLoggable();
  }

  protected void logE(String msg) {
    FullTraceLogger.e(getLogTag(), msg);
  }

  protected boolean isLogIEnabled() {
    return FullTraceLogger.isLoggable();
  }

  protected void logI(String msg) {
    FullTraceLogger.i(getLogTag(), msg);
  }

  protected boolean isLogDEnabled() {
    return FullTraceLogger.isLoggable();
  }

  protected void logD(String msg) {
    FullTraceLogger.d(getLogTag(), msg);
  }

  protected String getLogTag() {
    // Computed on first use only; subclasses that override getLogTag bypass the cache.
    if (TextUtils.isEmpty(SUB_TAG)) {
      SUB_TAG = getClass().getSimpleName();
    }
    return SUB_TAG;
  }

  /**
   * Sets a utdid cookie for mCurrentUrl through the JS bridge helper; any exception is ignored, so
   * loading goes on without the cookie.
   */
  protected void updateCookie() {
    try {
      final String cookie = "utdid=" + UTDevice.getUtdid(getContext());
      JsBridgeUtils.setCookie2(mCurrentUrl, cookie);
    } catch (Exception e) {
      // ignore
    }
  }
}
