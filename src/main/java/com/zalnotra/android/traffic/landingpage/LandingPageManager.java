/*
 * Decides whether an incoming deep link should open as an in-app landing page, then drives the
 * whole load: tryLoadLandingPage validates the link into a per-link LandingPageInfo, prepareLoad
 * starts an asynchronous link transform raced against a 2.5 second fallback, and routeAndLoadUrl
 * picks one of three routes (plain navigation, a native landing view, or a web page, optionally
 * server-rendered). Work that needs the entry activity goes through runWhenActivityReady and is
 * queued until flushPendingTasks or onEnterActivityResumed supplies that activity. showLandingPage
 * later puts the prepared view or fragment into the landing activity, and releaseLandingPage tears
 * it down. All of this state lives on one singleton: the id-keyed page registry, the two task
 * queues, the loading flag and the entry activity.
 */
package com.zalnotra.android.traffic.landingpage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.app_init.BlockTaskCallback;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.common.StartupFeatureManager;
import com.zalnotra.android.compat.shortlink.ShortLinkUriChecks;
import com.zalnotra.android.cpx.CpxManager;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.init.MyOmActionCallBack;
import com.zalnotra.android.linklaunch.LinkInfo;
import com.zalnotra.android.linklaunch.LinkInfoCache;
import com.zalnotra.android.maintab.poplayer.PopLayerEntity;
import com.zalnotra.android.om.LandingPageAbTest;
import com.zalnotra.android.rocket.network.LazadaRequest;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.traffic.TrafficTracker;
import com.zalnotra.android.traffic.landingpage.nativedata.LPDataCacheManager;
import com.zalnotra.android.traffic.landingpage.nativedata.NativeDataListener;
import com.zalnotra.android.traffic.landingpage.nativedata.NativeDataRequestFacade;
import com.zalnotra.android.traffic.landingpage.nativedata.NativePageType;
import com.zalnotra.android.traffic.landingpage.page.NativeLandingPageView;
import com.zalnotra.android.traffic.landingpage.page.view.NlpLoadingDialog;
import com.zalnotra.android.traffic.landingpage.uritransf.UriTransformer;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.weex.landingpage.LandingPageSession;
import com.zalnotra.android.weex.utils.WebViewJsBridgeUtils;
import com.zalnotra.core.Config;
import com.zalnotra.nav.Chain;
import com.zalnotra.nav.NavInterceptor;
import com.zalnotra.nav.extra.DeepLinkConverter;
import com.zalnotra.nav.extra.NavExtraUtils;
import com.zalnotra.nav.extra.rocket.SSRManager;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.ta.utdid2.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.youku.asyncview.ViewContext;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import mtopsdk.common.util.TBSdkLog;

import org.jetbrains.annotations.NotNull;

public class LandingPageManager
{
  /**
   * Created eagerly with the class; the private constructor means every caller shares this one
   * instance and its queues.
   */
  private static LandingPageManager sInstance = new LandingPageManager();

  /**
   * Set only by markFirstLaunchDone; prepareLoad schedules the refresh task only once this is
   * true.
   */
  private static boolean sStartupDone = false;
  
  /**
   * tryLoadLandingPage resets this to false each time a load actually starts.
   */
  static boolean sLoadPending = false;
  
  /**
   * Feature key read through StartupFeatureManager in routeAndLoadUrl; debug and test-entry builds
   * skip it and always allow server-side rendering.
   */
  private static String ssrSwitchKey = "switch_om_external_link_ssr_support";
  
  /**
   * Overwritten by routeAndLoadUrl on every web-page route, so it holds the decision from the most
   * recent load only.
   */
  private volatile boolean ssrEnabled = false;

  /**
   * Stamped when a load starts and sent as the baseline time with the component-show event in
   * showLandingPage.
   */
  private long startTime;

  /**
   * Base for LandingPageInfo ids and the constant reported as app_starttime in sendLpShowTrack.
   */
  public static final int DEFAULT_VALUE = 0;

  /**
   * Host for queued tasks and for the loading dialog; set by flushPendingTasks and
   * onEnterActivityResumed, cleared by onActivityDetached.
   */
  Activity enterActivity;
  /**
   * True from the start of a real load until resetLoadingState runs or tryLoadLandingPage catches
   * a failure.
   */
  boolean isLoading = false;

  /**
   * Registry of live pages keyed by LandingPageInfo.id; createLandingPageInfo adds entries and
   * releaseLandingPage removes them.
   */
  private HashMap<Integer, LandingPageInfo> landingPageInfos = new HashMap<>();

  /**
   * Tasks waiting for a usable entry activity; runWhenActivityReady and flushPendingTasks touch it
   * only while holding its own monitor.
   */
  private final ArrayList<Runnable> pendingTasks = new ArrayList<>();
  
  /**
   * Tasks that run once, on the next onEnterActivityResumed, and are then discarded; filled
   * through enqueueResumeTask.
   */
  private final ArrayList<Runnable> resumeTasks = new ArrayList<>();

  /**
   * Together with enterActivity this decides whether runWhenActivityReady runs a task now or
   * queues it.
   */
  private boolean activityReady = false;

  private boolean tryLoadWhenAppStart = false;

  /**
   * Snapshot of the tracker's app-link session id, taken in prepareLoad just before the tracker
   * resets it, and handed to the URI transformer.
   */
  String appLinkSessionId;

  /**
   * Makes initPreTask run at most once for the manager's lifetime, however many links are loaded.
   */
  private boolean preTaskInitialized = false;


  ArrayList<Integer> nlpIds = new ArrayList<>();

  LandingPageCallback loadCallback;

  /**
   * Created lazily against the current entry activity and nulled on hide, so each show after a
   * hide builds a new dialog.
   */
  private NlpLoadingDialog loadingView;

  /**
   * Replaced by every tryLoadLandingPage call that gets past the first-start check; later used for
   * initPreTask and gotoHomepage.
   */
  private MyOmActionCallBack actionCallBack;

  /**
   * Mutable state for one landing-page load: the received and resolved links, the web or native
   * view that renders it, data caches, pop-layer and exit flags, and the options taken from the
   * decoded config.
   */
  public static class LandingPageInfo
  {
    /**
     * The link exactly as received; validateLandingPageUri stores it even when it rejects the
     * link.
     */
    private Uri originUri;
    
    /**
     * The link to load; it is set only when validation accepts a link, and routeAndLoadUrl later
     * replaces it with the final transformed URL.
     */
    private Uri uri;
    
    /**
     * Web-route fragment from LandingPageSession; it stays null for native pages and is cleared on
     * release, and showLandingPage sends the user home when it is missing.
     */
    @Nullable
    private Fragment fragment;
    
    private RocketWebView webView;

    private int pageNo = 0;

    private int similarItemsPageNo = 0;

    private NativeDataListener nativeDataListener;

    private NativePageType nativePageType;

    private NativeLandingPageView nativeView;

    /**
     * Guard so tryShowPopLayer schedules the pop layer at most once per page.
     */
    private boolean hasShowPoplayer = false;
    private boolean lpActivityExit = false;

    /**
     * Assigned when the object is built; sIdCounter starts at 1 and is pre-incremented, so the
     * first page gets id 2, the next 3, and so on.
     */
    int id = ++sIdCounter;

    private LPDataCacheManager cacheManager;

    /**
     * Filled by tryLoadLandingPage; its "jfy_data" array is read by getOrangeJfyPreFetchAppId and
     * isGatewayNewLinkMatchOrangeJFYData.
     */
    private JSONObject jfyOrangeJson; //今日推荐买家口味 橙灯配置的JSON 用于控制样式

    private String jfySource = "bau";

    private String jfyType = "default";

    /**
     * Default app id, replaced in prefetchData when a config entry supplies one longer than two
     * characters.
     */
    private String jfyAppId = "10442";

    /**
     * Derived from the wh_pid query parameter in routeAndLoadUrl for native pages.
     */
    private String spmB;

    /**
     * Set only when a matching config entry in isGatewayNewLinkMatchOrangeJFYData has a non-empty
     * layout_type.
     */
    private String layoutType;

    /**
     * Turned off only by a matching config entry whose show_mini_pdp is the string "false".
     */
    private boolean enableMiniPDP = true;

    private Map<String, String> orangeJfyExtraArgs = new HashMap<>();

    /**
     * Millisecond timestamp, an underscore and a random number in 0..999998, for example
     * "12345_678"; used as the LinkInfoCache key, the nlp_eventId in tracking and the web view's
     * page id.
     */
    String lpUid = System.currentTimeMillis() + "_" + new Random().nextInt(999999);

    private LazadaLandingPageActivity activity;
    
    /**
     * Fixed at construction and reported as start_load_time in the lp_show events.
     */
    private long startLoadTime = System.currentTimeMillis();
    
    /**
     * Shared by all instances; it is initialised with the class, before any instance takes an id
     * from it.
     */
    private static int sIdCounter = DEFAULT_VALUE + 1;

    public int getSimilarItemsPageNo()
    {
      return similarItemsPageNo;
    }

    public void setSimilarItemsPageNo(int pageNo)
    {
      this.similarItemsPageNo = pageNo;
    }

    public int getPageNo()
    {
      return pageNo;
    }

    public void setPageNo(int pageNo)
    {
      this.pageNo = pageNo;
    }

    public RocketWebView getRocketWebView()
    {
      return webView;
    }

    public void setRocketWebview(@Nullable RocketWebView webView)
    {
      this.webView = webView;
    }
    
    @Nullable
    public Fragment getFragment()
    {
      return fragment;
    }
    
    public void setFragment(@Nullable Fragment fragment)
    {
      this.fragment = fragment;
    }

    public int getId()
    {
      return id;
    }

    public String getLPUID()
    {
      return lpUid;
    }

    @NotNull @Override
    public final String toString()
    {
      return "LandingPageInfo{"
             + ", mUri=" + uri
             + ", mOriginUri=" + originUri
             + ", mFragment=" + fragment
             + ", mId=" + id
             + ", mNativePageType=" + nativePageType
             + '}';
    }

    public Uri getUri()
    {
      return uri;
    }

    public void setUri(Uri uri)
    {
      this.uri = uri;
    }

    public Uri getOriginUri()
    {
      return originUri;
    }

    public void setOriginUri(Uri originUri)
    {
      this.originUri = originUri;
    }

    public void setNativeDataListener(NativeDataListener nativeDataListener)
    {
      this.nativeDataListener = nativeDataListener;
    }

    public void setNativePageType(NativePageType nativePageType)
    {
      this.nativePageType = nativePageType;
    }

    public NativeDataListener getNativeDataListener()
    {
      return nativeDataListener;
    }

    public NativePageType getNativePageType()
    {
      return nativePageType;
    }

    public NativeLandingPageView getNativeLandingPageView()
    {
      return nativeView;
    }

    public void setNativeLandingPageView(NativeLandingPageView nativeView)
    {
      this.nativeView= nativeView;
    }

    public final boolean isHasShowPoplayer()
    {
      return hasShowPoplayer;
    }

    public void setHasShowPoplayer(boolean hasShowPoplayer)
    {
      this.hasShowPoplayer= hasShowPoplayer;
    }

    public final boolean isLPActivityExit()
    {
      return lpActivityExit;
    }

    public void setLPActivityExit(boolean exit)
    {
      this.lpActivityExit= exit;
    }

    public String getLayoutType()
    {
      return layoutType;
    }

    public void setLayoutType(String layoutType)
    {
      this.layoutType = layoutType;
    }

    /**
     * Creates the cache on first use, so callers never get null.
     */
    public LPDataCacheManager getLPDataCacheManager()
    {
      if(cacheManager == null)
      {
        cacheManager = new LPDataCacheManager();
      }
      return cacheManager;
    }

    public void setLazadaLandingPageActivity(LazadaLandingPageActivity activity)
    {
      this.activity = activity;
    }

    public LazadaLandingPageActivity getLazadaLandingPageActivity()
    {
      return activity;
    }

    public String getJFYSource()
    {
      return jfySource;
    }
    public void setJFYSource(String source)
    {
      this.jfySource = source;
    }

    public String getJFYType()
    {
      return jfyType;
    }

    public void setJFYType(String type)
    {
      this.jfyType = type;
    }

    public String getJFYAppId()
    {
      return jfyAppId;
    }

    public void setJFYAppId(String appId)
    {
      this.jfyAppId = appId;
    }

    public final boolean isEnableMiniPDP()
    {
      return enableMiniPDP;
    }

    public void setEnableMiniPDP(boolean enableMiniPDP)
    {
      this.enableMiniPDP = enableMiniPDP;
    }

    public Map<String, String> getOrangeJFYExtraArgs()
    {
      return orangeJfyExtraArgs;
    }

    /**
     * A null argument empties the current map instead of storing null, so the getter never returns
     * null; a non-null map is kept by reference.
     */
    public void setOrangeJFYExtraArgs(Map<String, String> orangeJFYExtraArgs)
    {
      if(orangeJFYExtraArgs == null)
      {
        this.orangeJfyExtraArgs.clear();
      }else{
        this.orangeJfyExtraArgs = orangeJFYExtraArgs;
      }

    }

    public JSONObject getJfyOrangeJsonObj()
    {
      return jfyOrangeJson;
    }

    public void setJfyOrangeJsonObj(JSONObject jfyOrangeJson)
    {
      this.jfyOrangeJson = jfyOrangeJson;
    }

    public String getSpmB()
    {
      return spmB;
    }

    public void setSpmB(String spmB)
    {
      this.spmB = spmB;
    }

    /**
     * Gives "h5" for web pages and "native_" followed by the native type's type field otherwise.
     */
    public String getNlpType() {
      if (nativePageType == null) {
        return "h5";
      } else {
        return String.format("native_%s", nativePageType.type);
      }
    }

    public long getStartLoadTime() {
      return startLoadTime;
    }
  }

  private static void validateLandingPageUri(@Nullable Uri uri, LandingPageInfo landingPageInfo) {
    if(landingPageInfo == null) return;
    if (uri != null) uri.toString();
    landingPageInfo.setOriginUri(uri);
    Uri landingPageUri = null;
    if (uri != null) {
      String host = uri.getHost();
      String scheme = uri.getScheme();
      String path = uri.getPath();
      // enable_lp_opt=0 makes any link skip the landing-page path.
      if(host != null && scheme != null && path != null && !"0".equals(uri.getQueryParameter("enable_lp_opt")) ) {
        String externalLaz = uri.getQueryParameter("exlaz");
        if(externalLaz != null && externalLaz.trim().length() != 0) {
          landingPageUri = uri;
          // Links to these hosts are rejected even when they carry exlaz.
          if (host.startsWith("native.")
                  || host.startsWith("s.shop.")
                  || host.contains("messages.shop.example")) {
            landingPageUri = null;
          }
        } else if((scheme.equals("zaldelio") && path.equals("/web"))) {
          // For wrapped links the decoded inner URL becomes the page URI, not the outer link.
          String uriStr = uri.getQueryParameter("url");
          if(uriStr != null && uriStr.trim().length() > 0) {
            try {
              landingPageUri = Uri.parse(Uri.decode(uriStr));
            } catch (Throwable e) {
              MrvLogger.reportException("trafficx", "LandingPageManager.checkAndGetValidLandingPageUrl", e);
              // A parse failure is logged and treated as a rejection.
              landingPageUri = null;
            }
            if(landingPageUri != null) {
              String uriExternalLaz = landingPageUri.getQueryParameter("exlaz");
              if(uriExternalLaz == null || uriExternalLaz.trim().length() == 0) {
                landingPageUri = null;
              }
            }
          }
        }
      }
    }

    // Status 0 marks an accepted link and 2 a rejected one; on rejection the info's uri is left as
    // it was, which for a reused info keeps its earlier link.
    int status = 0;
    if(landingPageUri != null) {
      landingPageInfo.setUri(landingPageUri);
    } else {
      status = 2;
    }
    // The cache entry is written in both outcomes, so a rejected link can still be looked up by
    // LPUID.
    LinkInfo linkInfo = new LinkInfo(landingPageInfo.getLPUID(), landingPageInfo.getUri(), landingPageInfo.getOriginUri(), status);
    LinkInfoCache.getInstance().put(linkInfo);
  }

  private LandingPageManager()
  {
  }

  public static LandingPageManager getInstance()
  {
    return sInstance;
  }

  public final void setLoadCallback(LandingPageCallback loadCallback)
  {
    this.loadCallback = loadCallback;
  }

  /**
   * Tags the launching intent's link with laz_lp=y unless the parameter is already present with
   * any value; LazLpChainInterceptor later stops navigation for links carrying that tag. The
   * intent data is written back even when it is null.
   */
  public static void appendLandingPageFlag(Activity activity)
  {
    Uri data = activity.getIntent().getData();
    if (data != null && data.getQueryParameter("laz_lp") == null) {
      data = data.buildUpon().appendQueryParameter("laz_lp", "y").build();
    }
    activity.getIntent().setData(data);
    if (data != null) {
      data.toString();
    }
  }

  /*
   * 尝试加载落地页，可能因为deeplink加载的比较快， 导致 activity还没创建或者处于后台(页面onResume之前)
   * 校验是不是落地页链接，然后加载h5 或者 native
   *
   * */
  @Nullable
  public final LandingPageInfo tryLoadLandingPage(
                           Application app,
                           MyOmActionCallBack actionCallback,
                           @Nullable Uri uri,
                           @Nullable String lpId)
  {
    // Returns null, loading nothing, when there is no link, on the very first app start, when the
    // remote switch or A/B gate is off, or when anything throws.
    if(uri == null) return null;

    // 首次启动不做!
    SharedPreferences sp = com.alibaba.android.newsharedpreferences.c_2.b(app,"lp_sp");
    // The flag defaults to true and is cleared only by markFirstLaunchDone, so nothing is loaded
    // before the first launch has been marked done.
    boolean isFirstStart = sp.getBoolean("fst_st", true);
    if (isFirstStart) return null;

    actionCallBack = actionCallback;

    com.taobao.monitor.olympic.plugins.wakelock.a_2.b(true);

    // 30秒 延迟取消 wakeLock
    MainThreadUtils.postToMainThreadDelayed(new ReleaseWakeLockTask(), 30000L);

    LandingPageInfo landingPageInfo;
    // Without lpId a new info is built and registered; with lpId the registered info with that
    // LPUID is revalidated against the new link, and an unknown lpId ends in null.
    if (TextUtils.isEmpty(lpId)) {
      landingPageInfo = createLandingPageInfo(uri);
    } else {
      landingPageInfo = getLandingPageInfoByNlpId(lpId);
      validateLandingPageUri(uri, landingPageInfo);
    }

    if (landingPageInfo == null) return null;

    // Remote on/off switch kept in preferences; it defaults to enabled.
    boolean open = com.alibaba.android.newsharedpreferences.c_2.b(LazGlobal.application, "stat_ab").
      getBoolean("lp_en_opt_orange", true);
    if (!open) return null;

    if(!LandingPageAbTest.isNativeOrEmpty()) {
      return null;
    }

    try {
      Uri uriLoad = landingPageInfo.getUri();
      if(uriLoad != null){
        uriLoad.toString();
      }

      // When validation set no URI, the info is still returned but no load starts and isLoading is
      // not touched.
      if(uriLoad != null) {
        isLoading = true;
        startTime = System.currentTimeMillis();
        sLoadPending = false;
        // initPreTask is attempted only on the first real load; if no callback is set then, it is
        // never attempted later.
        if(!preTaskInitialized) {
          preTaskInitialized = true;
          if (actionCallBack != null) {
            actionCallBack.initPreTask();
          }
        }
        JSONObject jsonObj = null;
        try{
          // The stored value is Base64 of UTF-8 JSON; an empty value or any decode or parse error
          // leaves the info with a null config.
          String jfyJson = com.alibaba.android.newsharedpreferences.c_2.b(LazGlobal.application, "stat_ab")
            .getString("jfy_data", "");
          if(jfyJson != null && jfyJson.trim().length() > 0) {
            String text = new String(Base64.decode(jfyJson, Base64.DEFAULT),"utf-8");
            jsonObj = JSON.parseObject(text);
          }
        }catch (Throwable e){
          jsonObj = null;
        }
        landingPageInfo.setJfyOrangeJsonObj(jsonObj);

        // Starts the transform and routing first; the data prefetch below then runs alongside it.
        prepareLoad(app, uriLoad, landingPageInfo);
      
        // Prefetch targets the wrapped inner URL when there is one, but a trigger_item parameter
        // forces the outer link.
        String wrappedUrl = extractWrappedUrl(uriLoad);
        String triggerItem = uriLoad.getQueryParameter("trigger_item");
        if(triggerItem != null)
        {
          wrappedUrl = null;
        }
        prefetchData(wrappedUrl != null ? Uri.parse(wrappedUrl) : uriLoad, landingPageInfo);
        uriLoad.toString();
      }
    } catch (Throwable e) {
      // Any failure clears the loading flag; the info stays registered in landingPageInfos.
      isLoading = false;
      MrvLogger.reportException("trafficx", "LandingPageManager.tryLoadLandingPage", e);
      return null;
    }
    return landingPageInfo;
  }

  @Nullable
  private static String extractWrappedUrl(@NotNull Uri uri) {
    try {
      String host = uri.getHost();
      String scheme = uri.getScheme();
      String path = uri.getPath();
      if (scheme.equals("zaldelio") && path.equals("/web")) {
        String uriString = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(uriString)) {
          return Uri.decode(uriString);
        }
      } else if (host.contains("project.example")
              || host.contains("market.example")) {
        String uriString = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(uriString)) {
          return Uri.decode(uriString);
        }
      }
    } catch (Throwable e) {
      MrvLogger.reportException("trafficx", "LandingPageManager.tryLoadLandingPage", e);
    }
    return null;
  }
  
  /**
   * Records the URL on the data cache, then asks the prefetcher for forward/back data (only when
   * trigger_item is present), for general page data, and for recommendation data when the config
   * yields an app id. The JFY branch also marks the cache so loadNativePage can tell the prefetch
   * happened.
   */
  private static void prefetchData(Uri uri, LandingPageInfo landingPageInfo)
  {
    if(uri != null){
      uri.toString();
    }
      
    if(uri != null){
      landingPageInfo.getLPDataCacheManager().setUrl(uri.toString());
    }
    
    if(uri != null && uri.getQueryParameter("trigger_item") != null)
    {
      LandingPageDataPrefetcher.getInstance().prefetchForwardBackData(uri, landingPageInfo.getRocketWebView(), landingPageInfo);
    }
    
    if (uri != null) {
      LandingPageDataPrefetcher.getInstance().prefetchData(uri, landingPageInfo.getRocketWebView(), landingPageInfo);
      Map<String, String> jfyArgs = new HashMap<>();
      // jfyArgs is filled with the matching entry's extra key/value pairs and sent along with the
      // JFY prefetch.
      String jfyAppId = getInstance().getOrangeJfyPreFetchAppId(uri, landingPageInfo.getJfyOrangeJsonObj(), jfyArgs);
      if(jfyAppId != null && jfyAppId.length() > 2) {
        landingPageInfo.setJFYAppId(jfyAppId);
        landingPageInfo.getLPDataCacheManager().setHasRequestOrangeJFYData(true);
        LandingPageDataPrefetcher.getInstance().prefetchJFYData(uri, jfyArgs, landingPageInfo, landingPageInfo.getRocketWebView());
      }
    }
  }

  /**
   * Marks startup as done for this process and persists the first-start flag as false; the
   * preference is written only while it is still true.
   */
  public static void markFirstLaunchDone() {
    sStartupDone = true;
    Context context = LazGlobal.application;
    SharedPreferences sp = com.alibaba.android.newsharedpreferences.c_2.b(context, "lp_sp");
    boolean isFirstStart = sp.getBoolean("fst_st", true);
    if (isFirstStart) {
      sp.edit().putBoolean("fst_st", false).apply();
    }
  }
  
  /**
   * Starts the asynchronous work for one load: copies and resets the tracker session id,
   * optionally refreshes an already-open entry activity, starts the URI transform, and posts a
   * fallback task 2.5 seconds later.
   */
  private void prepareLoad(Context context, Uri uri, LandingPageInfo landingPageInfo)
  {
    if(Config.DEBUG)
    {
      TBSdkLog.setLogEnable(TBSdkLog.LogEnable.InfoEnable);
      TBSdkLog.setPrintLog(true);
    }
  
    appLinkSessionId = "";
    String tmp = TrafficTracker.getInstance().getAppLinkSessionID();
    if (!TextUtils.isEmpty(tmp))
    {
      // The copy is taken before the reset below, so this load keeps the id while the next link
      // starts without it.
      appLinkSessionId = new String(tmp.toCharArray());
    }
    TrafficTracker.getInstance().resetAppLinkSessionID();
    uri.toString();
  
    ShortLinkUriChecks.isShortLink(uri);
  
    // After startup, an open entry activity gets a refresh task so the new link replaces what it
    // shows.
    if(sStartupDone) {
      if(enterActivity != null && !enterActivity.isDestroyed()) {
        Runnable refreshLPTask = new RefreshLandingPageTask(LandingPageManager.this);
        runWhenActivityReady(refreshLPTask);
      }
    }
    
    long transFormStartReqTime = System.currentTimeMillis();
    // The transform callback and the delayed fallback get the same one-element array, so a flag
    // written by one is visible to the other.
    boolean[] taskDoneHolder = new boolean[]{false};
    UriTransformCallback transformCallback = new UriTransformCallback(
                                               transFormStartReqTime, context,
                                               uri, landingPageInfo, LandingPageManager.this, taskDoneHolder
                                          );
    UriTransformer uriTransformer = new UriTransformer(uri);
    uriTransformer.transformUri(appLinkSessionId, transformCallback, landingPageInfo);
    
    Runnable task =
      new UriFallbackTask(transFormStartReqTime, context, uri, landingPageInfo, LandingPageManager.this, taskDoneHolder);
    MainThreadUtils.postToMainThreadDelayed(task, 2500L);
  }
  
  /**
   * Decides how the final URL is opened. It passes the URL through the deep-link converter and
   * recovers the source URL from the converted chain. Native-host links (unless hybrid) and
   * wh_weex links go to plain navigation; app-scheme links are rewritten to https and loaded as
   * web pages, or go to navigation if the rewrite fails. Web URLs become a native landing view
   * when ntvtype selects one, otherwise an optionally server-rendered web page. Every route sends
   * one lp_show event.
   */
  static void routeAndLoadUrl(LandingPageManager self, Context context, String finalUrl, LandingPageInfo landingPageInfo, int success, long transformReqTime) {
    if (landingPageInfo != null) {
      Objects.toString(landingPageInfo.getOriginUri());
      String rawUrl = finalUrl;
      Chain chain = new Chain(Uri.parse(finalUrl));
      try
      {
        Bundle bundle = new Bundle();
        // These extras go into the chain so the original host, scheme, path and full URL survive
        // conversion; __original_url__ is read back from the converted URI below.
        bundle.putBoolean("__from_dragon__", true);
        Uri originUri = chain.getUri();
        if (!TextUtils.isEmpty(originUri.getHost()))
        {
          bundle.putString("lazada_source_host", IntentUtils.urlEncode(originUri.getHost()));
        }
        if (!TextUtils.isEmpty(originUri.getScheme()))
        {
          bundle.putString("origin_scheme", IntentUtils.urlEncode(originUri.getScheme()));
        }
        if (!TextUtils.isEmpty(originUri.getPath()))
        {
          bundle.putString("origin_path", IntentUtils.urlEncode(originUri.getPath()));
        }
        bundle.putString("__original_url__", originUri.toString());
        chain.setExtra(bundle);
      }
      catch(Throwable e) {
        MrvLogger.reportException("trafficx", "LandingPageManager.addExtra", e);
      }
      String nativePathCl = null;
      chain = DeepLinkConverter.convertDeepLink(chain);
      Uri newChainUri = chain.getUri();
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("LandingPageManager","loadUrl" + "\n---" + "newChainUri:" + newChainUri + "\n---" + "        url:" + finalUrl);
      String url = finalUrl;
      if (newChainUri != null)
      {
        nativePathCl = newChainUri.getHost();
        Uri srcUri = null;
        try {
          // If the converted link lacks __original_url__ or decoding fails, the fallback below
          // restores finalUrl whenever the parsed result misses a host, path or scheme.
          srcUri = Uri.parse(IntentUtils.urlDecode(newChainUri.getQueryParameter("__original_url__")));
        } catch (Throwable e) {
          MrvLogger.reportException("trafficx", "LandingPageManager.readRealUrl", e);
          srcUri = newChainUri;
        }
        if(srcUri.getHost() == null || srcUri.getPath() == null || srcUri.getScheme() == null)
        {
          srcUri = Uri.parse(finalUrl);
        }
  
        final boolean[] isMaintab = {false};
        // hybrid=1 normally keeps the link on the web route; a path matching any whitelisted regex
        // cancels that, so the link can still go through navigation.
        boolean isHybrid = TextUtils.equals(srcUri.getQueryParameter("hybrid"), "1");
        if (isHybrid) {
          String[] isHybridWhiteList;
          String whiteList = "/cl/arise-omlp/.*,/ch/arise-omlp/.*";
          if (srcUri.getPath() != null){
            ConfigService configService = ServiceLocator.getService(ConfigService.class);
            // The remote config can replace the built-in comma-separated whitelist; empty items
            // are skipped during matching.
            whiteList = configService.resolveConfig("lazada_nav_configuration","hybridPathWhiteList",whiteList);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DeepLinkCompatible", "isHybridWhiteList:" + whiteList);
            if (!TextUtils.isEmpty(whiteList)){
              isHybridWhiteList = whiteList.split(",");
              if (isHybridWhiteList != null && isHybridWhiteList.length >0){
                for (String regex:isHybridWhiteList){
                  if (!TextUtils.isEmpty(regex) && NavExtraUtils.matchesRegex(regex,srcUri.getPath())) {
                    isHybrid = false;
                    break;
                  }
                }
              }
            }
          }
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("LandingPageManager","isHybrid:" + isHybrid + "---" + "path:" + srcUri.getPath());
        }
  
        boolean isWeex = srcUri.getBooleanQueryParameter("wh_weex", false);
        // true: open through navigation instead of the landing page
        boolean openByNav;
        // Navigation wins when the converted host starts with "native." and the link is not
        // hybrid, or whenever wh_weex is true.
        if ((!isHybrid && nativePathCl != null && nativePathCl.startsWith("native."))
                || isWeex) {
          openByNav = true;
          url = rawUrl;
          String path = newChainUri.getPath();
          // A maintab path sets the shared flag handed to DragonStartTask.
          if(path != null && path.contains("maintab"))
          {
            isMaintab[0] = true;
          }
        } else {
          String scheme = srcUri.getScheme();
          String host = srcUri.getHost();
          String path = srcUri.getPath();
          Uri newUri = srcUri;
          // Only app-scheme links are rewritten; http and https source links pass through
          // unchanged and load as web pages.
          if(scheme != null && path != null && host != null && !TextUtils.equals(scheme,
                  "https") && !TextUtils.equals(scheme, "http") && TextUtils.equals(scheme,
                  "zaldelio"))
          {
            Uri.Builder builder = srcUri.buildUpon();
            boolean validPath = true;
            // Example: path /web/sg/a/b splits into "", "web", "sg", "a", "b" (size 5), so "sg" is
            // the country code and the new path is "a/b"; with two or fewer parts or an empty code
            // the rewrite fails and the link goes to navigation.
            if(path.startsWith("/web"))
            {
              String[] parts = path.split("/");
              int size = parts.length;
              if(size <= 2)
              {
                validPath = false;
              }
              else
              {
                String countryCode = parts[2];
                if(TextUtils.isEmpty(countryCode))
                {
                  validPath = false;
                }
                else
                {
                  // The lower-cased host selects the Country, and that country's getDomain result
                  // becomes the new authority; an empty result fails the rewrite.
                  Country country = Country.valueOfCode(host.toLowerCase());
                  countryCode = countryCode.toLowerCase() + ".proyectoarise";
                  String newAuth = country.getDomain(countryCode);
                  if(TextUtils.isEmpty(newAuth))
                  {
                    validPath = false;
                  }
                  else
                  {
                    builder.authority(newAuth);
                    StringBuffer pathBuffer = new StringBuffer();
                    for(int index = 3; index < size; ++index)
                    {
                      pathBuffer.append(parts[index]);
                      if(index < (size - 1))
                      {
                        pathBuffer.append("/");
                      }
                    }
                    builder.path(pathBuffer.toString());
                  }
                }
              }
            }
            if(validPath)
            {
              builder.scheme("https");
              // hybrid=1 is added only when the source has no hybrid value, so an explicit value
              // is kept.
              if(TextUtils.isEmpty(srcUri.getQueryParameter("hybrid")))
              {
                builder.appendQueryParameter("hybrid", "1");
              }
              newUri = builder.build();
            }
            else
            {
              newUri = null;
            }
          }
          if(newUri != null)
          {
            url = newUri.toString();
            openByNav = false;
          } else {
            openByNav = true;
            url = rawUrl;
          }
        }
        // Navigation route: the start task waits for the entry activity, the event reports
        // native=1 with no type, and the method returns without touching the info's URI.
        if(openByNav)
        {
          Runnable navStartTask = new DragonStartTask(self, landingPageInfo, url, context, isMaintab);
          self.runWhenActivityReady(navStartTask);
          String schemaNew = srcUri.toString();
          String schemaOrigin = landingPageInfo.getOriginUri() != null? landingPageInfo.getOriginUri().toString() : rawUrl;
          int succ = success;
          String ntvType = null;
          String nlpId = landingPageInfo.getLPUID();
          long timeStamp = landingPageInfo.getStartLoadTime();
          long transformReqTimeCost = transformReqTime;
          boolean isNative = true;
          self.sendLpShowTrack(schemaNew, schemaOrigin, succ, isNative, ntvType, nlpId, timeStamp, transformReqTimeCost);
          srcUri.toString();
          newChainUri.toString();
          return;
        }
      }
      // Web or native route: the info and its cached LinkInfo switch to the final URL before
      // anything is loaded.
      if(url != null)
      {
        landingPageInfo.toString();
        Uri uri = Uri.parse(url);
        landingPageInfo.setUri(uri);
        LinkInfo linkInfo = LinkInfoCache.getInstance().get(landingPageInfo.getLPUID());
        if (linkInfo != null) {
          linkInfo.setUrl(uri);
        }
        if (finalUrl != null) {
          CpxManager.getInstance().processLaunchUri(Uri.parse(finalUrl));
        }
        NativePageType nativePageType;
        // In the new landing-page A/B bucket native views are never used, whatever ntvtype says.
        if(LandingPageAbTest.isLandingPageNew()){
          nativePageType = null;
        } else {
          nativePageType = getNativePageType(url);
        }
        String schemaNew = uri.toString();
        String schemaOrigin = landingPageInfo.getOriginUri() != null? landingPageInfo.getOriginUri().toString() : rawUrl;
        int succ = success;
        boolean isNative = false;
        String ntvType = nativePageType == null? "0" : "" + nativePageType.type;
        String nlpId = landingPageInfo.getLPUID();
        long timeStamp = landingPageInfo.getStartLoadTime();
        long transformReqTimeCost = transformReqTime;
        self.sendLpShowTrack(schemaNew, schemaOrigin, succ, isNative, ntvType, nlpId, timeStamp, transformReqTimeCost);
  
        boolean useSsr = false;
        if (nativePageType != null)
        {
          landingPageInfo.setNativePageType(nativePageType);
  
          String productId = null;
          String whPid = uri.getQueryParameter("wh_pid");
          try
          {
            // Sums each byte times the next byte times its 1-based position; for "ab" that is
            // 97*98*1 = 9506, giving "nlpx9506". A one-byte pid gives "nlpx0", and non-ASCII bytes
            // are signed, so the sum can be negative.
            if (whPid != null && whPid.trim().length() != 0)
            {
              byte[] data = whPid.getBytes(StandardCharsets.UTF_8);
              int index = 0;
              long sum = 0;
              while(index < data.length - 1)
              {
                sum += (long) data[index] * data[index + 1] * (index + 1);
                ++index;
              }
              productId = "nlpx" + sum;
            } else {
              productId = "nlpx1983929";
            }
          }catch (Throwable e)
          {
            MrvLogger.reportException("trafficx", "LandingPageStatHelper.whpid2SpmB", e);
            productId = "nlpx1983929";
          }
          landingPageInfo.setSpmB(productId);
  
          // createNativeView also returns false when a view already exists, and that case also
          // goes to NativePageSetupTask.
          boolean isCreateSuc = self.createNativeView(landingPageInfo, context);
          if(!isCreateSuc)
          {
            // The warning toast appears only in test-entry or debug builds.
            boolean isLocal = Config.TEST_ENTRY || Config.DEBUG;
            if(isLocal)
            {
              Runnable runnable =
                  new Runnable()
                  {
                    @Override
                    public void run()
                    {
                      Toast.makeText(LazGlobal.application, "Warning : Async Create Ntv LP Failed!",
                                     Toast.LENGTH_SHORT
                      ).show();
                    }
                  };
              runnable.run();
            }
            Runnable runnable =
              new NativePageSetupTask(self, landingPageInfo, context, url, nativePageType);
            // Posted at the front of the main queue so setup runs before other pending main-thread
            // work.
            MainThreadUtils.postAtFrontOfMainQueue(runnable);
          }
          else
          {
            // The view was built synchronously, so data requests start now and the activity launch
            // waits for the entry activity.
            self.loadNativePage(url, nativePageType, landingPageInfo);
            Runnable task = new LandingActivityLaunchTask(self, landingPageInfo);
            self.runWhenActivityReady(task);
          }
        }
        // Server-side rendering is considered only for web pages: the feature switch must be on
        // and SSRManager must accept the URI.
        if(nativePageType == null)
        {
          boolean ssrSwitch;
          if (Config.TEST_ENTRY || Config.DEBUG)
          {
            ssrSwitch = true;
          }
          else
          {
            ssrSwitch = StartupFeatureManager.getInstance().
              isFeatureEnabled(ssrSwitchKey);
          }
          self.ssrEnabled = ssrSwitch;
          useSsr = self.ssrEnabled;
          if(useSsr)
          {
            useSsr = SSRManager.getInstance().shouldUseSsr(uri, false);
          }
        }
        // This task is posted for native pages as well, with useSsr false for them.
        Runnable loadTask =
          new LoadLandingPageTask(self, nativePageType, landingPageInfo, context, url,
                                  uri, useSsr
          );
        MainThreadUtils.postAtFrontOfMainQueue(loadTask);
  
        // 此处 - 如果不使用SSR才需要preConnect
        if (!useSsr)
        {
          LazadaRequest.preConnect(url);
        }
      }
    }
  }
  
  /**
   * Adds under the list's own monitor, the same lock onEnterActivityResumed holds while draining.
   */
  static void enqueueResumeTask(LandingPageManager self, Runnable task)
  {
    synchronized (self.resumeTasks)
    {
      self.resumeTasks.add(task);
    }
  }

  public final boolean isTryLoadWhenAppStart()
  {
    return tryLoadWhenAppStart;
  }

  public void setTryLoadLPWhenAppStart(boolean tryLoadWhenAppStart)
  {
    this.tryLoadWhenAppStart = tryLoadWhenAppStart;
  }

  public final boolean isLoading()
  {
    return isLoading;
  }

  /**
   * Builds the dialog against whatever entry activity is current and reuses it until
   * hideLoadingView drops it.
   */
  static void showLoadingView(LandingPageManager self) {
    if (self.loadingView == null) {
      self.loadingView = new NlpLoadingDialog(self.enterActivity);
    }
    self.loadingView.show();
  }

  /**
   * Frees the shared session web view and clears the loading flag; releaseLandingPage calls it
   * even for unknown ids.
   */
  public final void resetLoadingState() {
    LandingPageSession.getInstance().releaseWebView();
    isLoading = false;
  }

  /**
   * Drops the page from LinkInfoCache and the registry, detaches its web view from any parent,
   * clears its view, listener and activity references and its cached data, and marks it exited.
   * FinishLoadTask is posted after 300 ms and loading state is reset even when the id is unknown.
   */
  public final void releaseLandingPage(int id)
  {
    LandingPageInfo landingPageInfo = getLandingPageInfoById(id);
    if (landingPageInfo != null) {
      LinkInfoCache.getInstance().remove(landingPageInfo.getLPUID());
      landingPageInfos.remove(Integer.valueOf(id));
      View rocketWebView = landingPageInfo.getRocketWebView();
      if (rocketWebView != null) {
        landingPageInfo.setRocketWebview(null);
        landingPageInfo.setFragment(null);
        if (rocketWebView.getParent() != null) {
          ((ViewGroup) rocketWebView.getParent()).removeView(rocketWebView);
        }
      }
      landingPageInfo.setLPActivityExit(true);
      landingPageInfo.setNativeDataListener(null);
      landingPageInfo.setLazadaLandingPageActivity(null);
      landingPageInfo.setNativeLandingPageView(null);
      landingPageInfo.getLPDataCacheManager().clearCache();
    }
    postDelayedTask(getInstance());
    resetLoadingState();
  }

  /**
   * Called by the landing activity to show a prepared page: it dismisses the loading dialog, adds
   * the native view to the activity container or replaces the container with the web fragment,
   * then arms the pop layer with a 5 second timeout and the web view's first-draw callback.
   */
  public final void showLandingPage(LazadaLandingPageActivity activity, int id)
  {
    hideLoadingView(getInstance());
    LandingPageInfo landingPageInfo = getInstance().getLandingPageInfoById(id);
    if (landingPageInfo != null) {
      landingPageInfo.setLazadaLandingPageActivity(activity);
      UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
      if (landingPageInfo.getNativePageType() != null) {
        landingPageInfo.getNativeLandingPageView().setActivity(activity);
        landingPageInfo.getNativeLandingPageView().attachToActivity(activity);
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView()).findViewById(538151);
        // A view built with a ViewContext is re-pointed at the landing activity, so later context
        // lookups resolve to that activity.
        if (landingPageInfo.getNativeLandingPageView().getContext() instanceof ViewContext) {
          ((ViewContext) landingPageInfo.getNativeLandingPageView().getContext()).setCurrentContext(activity);
        }
        container.addView(landingPageInfo.getNativeLandingPageView());
      } else {
        // With no fragment there is nothing to show, so the user is sent to the home page instead.
        if (landingPageInfo.getFragment() == null) {
          gotoHomeWhenBlocked(activity);
          return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(538151, landingPageInfo.getFragment(), "LazLandingPage");
        // Committed at once so the fragment is in place before the pop-layer timers below start.
        transaction.commitNowAllowingStateLoss();
      }
      PopLayerShowAction showAction = new PopLayerShowAction(activity, landingPageInfo, getInstance());
      MainThreadUtils.postToMainThreadDelayed(new PopLayerTimeoutTask(showAction), 5000L);
      if (landingPageInfo.getRocketWebView() != null) {
        landingPageInfo.getRocketWebView().setFirstScreenDrawCallback(new PopLayerDrawCallback(showAction, landingPageInfo));
        landingPageInfo.getRocketWebView().setLandingPageInfoUId(landingPageInfo.getLPUID());
      }
      LandingPageTracker.track(landingPageInfo.getOriginUri(), landingPageInfo.getLPUID(), "nlp_component_show", "H5_component", getInstance().startTime);
    }
  }

  /**
   * Web-page load: the session supplies a fragment (tagged with the page's LPUID) and its web
   * view; the URL is then loaded through SSR, a pre-warmed web view or a plain loadUrl. Cached JFY
   * and mini-PDP JSON are handed to the web view, and the activity launch is queued.
   */
  static void loadUrlInner(LandingPageManager self, LandingPageInfo landingPageInfo, Context context, String url, Uri uri, boolean ssrEnabled)
  {
    Application app = LazGlobal.application;
    LandingPageSession landingPageSession = LandingPageSession.getInstance();
    HashMap<String, String> arguments = new HashMap<>();
    arguments.put("nlp_eventId", landingPageInfo.getLPUID());
    landingPageInfo.setFragment(landingPageSession.createFragment(app, uri, arguments));
    RocketWebView rocketWebView = landingPageSession.getWebView();
    rocketWebView.setLandingPageInfoUId(landingPageInfo.getLPUID());
    landingPageInfo.setRocketWebview(rocketWebView);
    
    try
    {
      if(url != null && context != null)
      {
        LandingPageTracker.track(landingPageInfo.getOriginUri(),landingPageInfo.getLPUID(),"load_url","H5_component",0L);
        // The utdid cookie is set for the URL before any request is made.
        android.taobao.windvane.extra.jsbridge.JsBridgeUtils.setCookie2(url, "utdid=" + UTDevice.getUtdid(context));
        
        if(ssrEnabled)
        {
          long startTime = System.currentTimeMillis();
          SSRManager.getInstance()
            .requestSsrData(url, new SsrLoadCallback(url, landingPageInfo, startTime));
        }
        else
        {
          RocketWebView webView = landingPageInfo.getRocketWebView();
          if (webView != null) {
            StartupFeatureManager startupFeatureManager = StartupFeatureManager.getInstance();
            boolean hotLoad = startupFeatureManager.isFeatureEnabled("enable_landingpage_prehot");
            boolean isLocal = Config.TEST_ENTRY || Config.DEBUG;
            if (isLocal) hotLoad = true;

            // The pre-warmed path needs both the feature switch (always on for debug and
            // test-entry builds) and a web view that reports itself pre-warmed.
            boolean useHot = hotLoad && webView.isPreHot();
            if(useHot)
            {
              TaskExecutor.postUi(new PreHotShowTask(self, webView, url));
            } else {
              webView.loadUrl(url);
            }
           }
        }
        WebViewJsBridgeUtils.setJsBridgeEnabledForUrl(context, url);
      }
    }
    catch(Throwable e)
    {
      MrvLogger.reportException("trafficx", "LandingPageManager.loadUrlInner", e);
    }
  
    if(landingPageInfo.getRocketWebView() != null && landingPageInfo.getLPDataCacheManager() != null)
    {
      JSON json = landingPageInfo.getLPDataCacheManager().getJFYCache();
      // Absent caches are passed as null, not as empty JSON.
      landingPageInfo.getRocketWebView().setJFYCachedJson(json == null? null : json.toJSONString());
    
      json = landingPageInfo.getLPDataCacheManager().getMiniPdpCache();
      landingPageInfo.getRocketWebView().setMiniPDPCachedJson(json == null? null : json.toJSONString());
    }
    
    Runnable task = new LandingActivityLaunchTask(self, landingPageInfo);
    self.runWhenActivityReady(task);
  }
  
  /**
   * Broadcasts a pop-layer event within the app. The message is URL-encoded twice, so "a b"
   * becomes "a+b" and then "a%2Bb"; if encoding throws, the string produced so far, or the raw
   * message, is sent.
   */
  static void sendPopLayerBroadcast(LandingPageManager self, String messageInfo, Activity activity, String type)
  {
    Intent popIntent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
    popIntent.putExtra("event", type);
    String messageString = messageInfo;
    try
    {
      messageString = URLEncoder.encode(messageInfo, "utf-8");
      messageString = URLEncoder.encode(messageString, "utf-8");
    }
    catch(Throwable e)
    {
      MrvLogger.reportException("trafficx", "LandingPageManager.sendPopLayerBroadcast", e);
    }
    popIntent.putExtra("param", messageString);
    LocalBroadcastManager.getInstance(activity).sendBroadcast(popIntent);
  }

  /**
   * Initialises the pop layer and launches it 1.1 seconds later, only once per page and only when
   * the page has a URI.
   */
  static void tryShowPopLayer(Activity activity, LandingPageInfo landingPageInfo, LandingPageManager self)
  {
    if (landingPageInfo != null && landingPageInfo.getUri() != null && !landingPageInfo.isHasShowPoplayer()) {
      landingPageInfo.setHasShowPoplayer(true);
      PopLayerEntity.initPopLayer(false);
      MainThreadUtils.postToMainThreadDelayed(new PopLayerLaunchTask(activity, landingPageInfo, self), 1100L);
    }
  }

  static void launchLandingActivity(LandingPageManager self, LandingPageInfo landingPageInfo)
  {
    Runnable task = new LandingActivityLaunchTask(self, landingPageInfo);
    self.runWhenActivityReady(task);
  }
  
  /**
   * Sends the same lp_show data twice: once as a custom event and once as a hit with event id
   * 2201. native is "1" only for the navigation route, and app_starttime is always "0".
   */
  private void sendLpShowTrack(String schemaNew, String schemaOrigin, int succ,
                               boolean isNative, String nlpType, String nlpId, long timeStamp,
                               long transformReqTimeCost)
  {
    UTHitBuilders.UTCustomHitBuilder customBuilder = new UTHitBuilders.UTCustomHitBuilder("lp_show");
    customBuilder.setProperty("ori_url", schemaOrigin);
    customBuilder.setProperty("new_url", schemaNew);
    customBuilder.setProperty("req_suc", "" + succ);
    customBuilder.setProperty("transform_cost", "" + transformReqTimeCost); // 转链耗时

    customBuilder.setProperty("lp_bucket", getABBucket()); // a/b分组
    customBuilder.setProperty("native", !isNative? "0" : "1");
    if (nlpType != null) {
      customBuilder.setProperty("ntvType", nlpType); // native落地页的type
    }
    customBuilder.setProperty("nlp_eventId", nlpId);
    customBuilder.setProperty("app_starttime", "" + DEFAULT_VALUE);
    customBuilder.setProperty("start_load_time", "" + timeStamp);
    UTAnalytics.getInstance().getDefaultTracker().send(customBuilder.build());

    // lp_show 埋点指标化上报
    UTHitBuilders.UTHitBuilder hitBuilder = new UTHitBuilders.UTHitBuilder();
    hitBuilder.setProperty("_field_event_id", "2201");
    hitBuilder.setProperty("_field_arg3", "0");
    hitBuilder.setProperty("_field_arg1", "lp_show");
    hitBuilder.setProperty("ori_url", schemaOrigin);
    hitBuilder.setProperty("new_url", schemaNew);
    hitBuilder.setProperty("req_suc", "" + succ);
    hitBuilder.setProperty("transform_cost", "" + transformReqTimeCost); // 转链耗时

    hitBuilder.setProperty("lp_bucket", getABBucket()); // a/b分组
    hitBuilder.setProperty("native", isNative? "1" : "0");
    if (nlpType != null) {
      hitBuilder.setProperty("ntvType", nlpType); // native落地页的type
    }
    hitBuilder.setProperty("nlp_eventId", nlpId);
    hitBuilder.setProperty("app_starttime", "" + DEFAULT_VALUE);
    hitBuilder.setProperty("start_load_time", "" + timeStamp);
    UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
  }
  
  /**
   * Every info built here is validated and registered, even when validation rejects the link.
   */
  public final LandingPageInfo createLandingPageInfo(@Nullable Uri uri)
  {
    LandingPageInfo landingPageInfo = new LandingPageInfo();
    validateLandingPageUri(uri, landingPageInfo);
    landingPageInfos.put(landingPageInfo.getId(), landingPageInfo);
    landingPageInfo.getLPUID();
    return landingPageInfo;
  }

  @Nullable public final LandingPageInfo getLandingPageInfoById(int id)
  {
    return landingPageInfos.get(id);
  }

  /**
   * Linear search of the registry by LPUID; it returns null when nothing matches, and iteration
   * errors are logged and also give null.
   */
  private LandingPageInfo getLandingPageInfoByNlpId(String nlpId)
  {
    try{
      Iterator<Integer> it = landingPageInfos.keySet().iterator();
      while (it.hasNext()){
        LandingPageInfo landingPageInfo = landingPageInfos.get(it.next());
        if(landingPageInfo != null && TextUtils.equals(landingPageInfo.getLPUID(), nlpId)){
          return landingPageInfo;
        }
      }
    }catch (Exception ex){
      MrvLogger.reportException("trafficx", "LandingPageManager.getLandingPageInfoByNlpId", ex);
    }
    return null;
  }

  /**
   * The field is nulled even when no dialog exists, so the next showLoadingView always builds a
   * new dialog.
   */
  static void hideLoadingView(LandingPageManager self) {
    if (self.loadingView != null) {
      self.loadingView.dismiss();
    }

    self.loadingView = null;
  }

  @Nullable public Activity getEnterActivity()
  {
    return enterActivity;
  }

  /**
   * Starts native data loading through a listener adapter tied to the page. Without cached data
   * for this trigger item it issues the full requests; with cached data it issues a simple request
   * and sets a data callback whose flag says whether the earlier JFY prefetch still applies.
   * Similar-item data is requested only for TYPE_ONE outside the lp_new_no_lkeeper buckets.
   */
  final void loadNativePage(String url, NativePageType type, LandingPageInfo landingPageInfo)
  {
    NativeDataListenerAdapter nativeListener = new NativeDataListenerAdapter(landingPageInfo);
    landingPageInfo.setNativeDataListener(nativeListener);
    
    boolean hasCacheData = landingPageInfo.getLPDataCacheManager().isSameTriggerItem(url);
    if(!hasCacheData){
      NativeDataRequestFacade.getInstance().requestPageDataAsync(url, type, nativeListener, landingPageInfo);
      NativeDataRequestFacade.getInstance().requestPageData(url, type, nativeListener, landingPageInfo);
      if(type != null && type == NativePageType.TYPE_ONE) {
        String abBucket = getABBucket();
        boolean needSimilarData = !(abBucket != null && abBucket.startsWith("lp_new_no_lkeeper"));
        if(needSimilarData) {
          NativeDataRequestFacade.getInstance().requestSimilarDataAsync(url, type, nativeListener, landingPageInfo);
        }
      }
    }else{
      NativeDataRequestFacade.getInstance().requestPageDataAsync(url, type, nativeListener, landingPageInfo);
      NativeDataRequestFacade.getInstance().requestPageDataSimple(url, type, nativeListener);
      if(type != null && type == NativePageType.TYPE_ONE) {
        String abBucket = getABBucket();
        boolean needSimilarData = !(abBucket != null && abBucket.startsWith("lp_new_no_lkeeper"));
        if(needSimilarData) {
          NativeDataRequestFacade.getInstance().requestSimilarDataAsync(url, type, nativeListener, landingPageInfo);
        }
      }

      // The match check also sets the page's mini-PDP flag and layout type from the matching
      // config entry.
      if(landingPageInfo.getLPDataCacheManager().isHasRequestOrangeJFYData() && isGatewayNewLinkMatchOrangeJFYData(Uri.parse(url), landingPageInfo)){ //jfy 只保留命中橙灯的
        landingPageInfo.getLPDataCacheManager().setDataCallback(new DataCallbackAdapter(true, landingPageInfo));
      }else{
        landingPageInfo.getLPDataCacheManager().setDataCallback(new DataCallbackAdapter(false, landingPageInfo));
      }
    }
  }

  public String getABBucket() {
    return LandingPageAbTest.getLpType();
  }

  // 创建NativePage View
  final boolean createNativeView(LandingPageInfo landingPageInfo, Context context) {
        // Builds the native view now only when none exists and the code runs on the main thread or
        // overrideMainLooperThreadLocal returns true; it returns true only when the build task
        // finished without throwing.
        if (landingPageInfo.getNativeLandingPageView() == null) {
            Runnable task = new ViewCreationTask(this, landingPageInfo, context);
            try {
                if (MainThreadUtils.isMainThread()) {
                    try {
                       task.run();
                    } catch (Throwable e) {
                        MrvLogger.reportException("trafficx", "LandingPageManager.createNativeLPView", e);
                        return false;
                    }
                } else if (MainThreadUtils.overrideMainLooperThreadLocal()) {
                    try {
                        task.run();
                    } catch (Throwable e) {
                        MrvLogger.reportException("trafficx", "LandingPageManager.createNativeLPView", e);
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Throwable e) {
                MrvLogger.reportException("trafficx", "LandingPageManager.createNativeLPView", e);
                return false;
            }
            return true;
        }
        return false;
    }

  /**
   * Runs the task right away when an alive entry activity is ready; otherwise it queues the task,
   * wrapped. The state is checked again under the lock, so a task cannot be queued after
   * flushPendingTasks has already drained the list. Ready tasks run on the caller's thread.
   */
  private void runWhenActivityReady(Runnable task)
  {
    boolean isNotReady = !activityReady || enterActivity == null || enterActivity.isDestroyed();
    if(isNotReady)
    {
      synchronized(pendingTasks)
      {
        isNotReady = !activityReady || enterActivity == null || enterActivity.isDestroyed();
        if(isNotReady)
        {
          Runnable wrapper = new RunnableWrapper(task);
          pendingTasks.add(wrapper);
        }
        else
        {
          task.run();
        }
      }
      return;
    }
    task.run();
  }

  /**
   * Marks the activity ready, then runs the queued tasks in insertion order under the lock and
   * empties the list. The lock is reentrant, so a task that schedules more work runs it inline
   * because activityReady is already true. A throwing task stops the loop and leaves the list
   * uncleared.
   */
  public final void flushPendingTasks(Activity activity)
  {
    synchronized(pendingTasks)
    {
      Objects.toString(activity);
      enterActivity = activity;
      activityReady = true;
      if(pendingTasks.size() > 0)
      {
        Iterator<Runnable> iterator = pendingTasks.iterator();
        while(iterator.hasNext())
        {
          Runnable task = iterator.next();
          Objects.toString(task);
          task.run();
        }
        pendingTasks.clear();
      }
    }
  }

  /**
   * After this, new tasks queue again until the next flush or resume.
   */
  public final void onActivityDetached(Activity activity) {
    Objects.toString(activity);
    enterActivity = null;
    pendingTasks.clear();
    activityReady = false;
  }

  /**
   * Runs every queued resume task once, in order, logging each failure without stopping the rest,
   * then clears the list. The index loop also reaches tasks added during the loop from this
   * thread.
   */
  public final void onEnterActivityResumed(Activity activity)
  {
    synchronized (resumeTasks) {
      enterActivity = activity;
      activityReady = true;
      if (resumeTasks.size() > 0) {
        for (int i = 0; i < resumeTasks.size(); i++) {
          Runnable task = resumeTasks.get(i);
          if (task != null) {
            try {
              task.run();
            } catch (Throwable e) {
              MrvLogger.reportException("trafficx", "LandingPageManager.onEnterActivityResumed", e);
            }
          }
        }
        resumeTasks.clear();
      }
    }
  }

  @Nullable
  public static NativePageType getNativePageType(String url) {
    try {
      Uri uri = Uri.parse(url);
      String nativeType = uri.getQueryParameter("ntvtype");
      if(nativeType != null) {
        int type = Integer.valueOf(nativeType);
        if(type == 1) {
          return NativePageType.TYPE_ONE;
        } else if(type == 2) {
          return NativePageType.TYPE_TWO;
        } else if (type == 3) {
          return NativePageType.TYPE_THREE;
        }
      }
    } catch (Throwable e) {
      MrvLogger.reportException("trafficx", "LandingPageManager.getNativePageType", e);
    }
    return null;
  }

  protected final void removeNlpId(int nlpId){
    // Boxing makes this remove by value rather than by index.
    nlpIds.remove(Integer.valueOf(nlpId));
  }

  /**
   * Sends a live activity to the home page: at once when BlockTaskCallback reports done, otherwise
   * from a listener that fires on completion. FinishLoadTask is posted 300 ms after either path.
   */
  public final void gotoHomeWhenBlocked(Activity activity) {
    if(activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
      if(BlockTaskCallback.getIntance().isDone()) {
        if(actionCallBack != null){
          actionCallBack.gotoHomepage(activity);
        }
        postDelayedTask(getInstance());
      } else {
        BlockTaskCallback.IListener listener = new BlockTaskCallback.IListener() {
          @Override
          public final void onComplete() {
            if(actionCallBack != null){
              actionCallBack.gotoHomepage(activity);
            }
            postDelayedTask(getInstance());
            Runnable target = new ListenerRegistrationTask(this);
            MainThreadUtils.postToMainThread(target);
          }
        };
        BlockTaskCallback.getIntance().setListener(listener);
      }
    }
  }

  /**
   * Posts FinishLoadTask 300 ms later on the main thread.
   */
  static void postDelayedTask(LandingPageManager self)
  {
    Runnable target = new FinishLoadTask(self);
    MainThreadUtils.postToMainThreadDelayed(target, 300);
  }

  /**
   * Returns true for the first config entry whose wh_pid_match is a substring of the link's
   * wh_pid, applying that entry's mini-PDP and layout settings first. No config, no wh_pid or no
   * match gives false; an entry without wh_pid_match makes contains throw, which is logged and
   * also gives false.
   */
  private boolean isGatewayNewLinkMatchOrangeJFYData(Uri uri,LandingPageInfo landingPageInfo){
    boolean matchRes = false;
    try{
      if(uri != null){
        if(landingPageInfo.getJfyOrangeJsonObj() != null){
          JSONObject jsonObject = landingPageInfo.getJfyOrangeJsonObj();
          JSONArray jsonArray = jsonObject.getJSONArray("jfy_data");
          if(jsonArray != null  && jsonArray.size() > 0){
            for(int i = 0;i < jsonArray.size();i++){
              JSONObject object = jsonArray.getJSONObject(i);
              if(object != null){
                String wh_pid = uri.getQueryParameter("wh_pid");
                if(wh_pid != null){
                  String wh_pid_match = object.getString("wh_pid_match");
                  if (wh_pid.contains(wh_pid_match)){
                    if("false".equals(object.getString("show_mini_pdp"))){
                      landingPageInfo.setEnableMiniPDP(false);
                    }
                    String layout_type = object.getString("layout_type");
                    if(!TextUtils.isEmpty(layout_type)){
                      landingPageInfo.setLayoutType(layout_type);
                    }
                    matchRes = true;
                    break;
                  }
                }
              }
            }
          }
        }
      }
    } catch (Throwable e){
      MrvLogger.reportException("trafficx", "LandingPageManager.isGatewayNewLinkMatchOrangeJFYData", e);
    }

    return matchRes;
  }

  /**
   * Returns the appid of the first config entry whose trimmed appid is longer than two characters
   * and whose pre_match is blank or found in the link, copying its extra pairs into map. A
   * non-matching entry resets the result to null, so no match returns null. For extra "a=1,b=2=3"
   * only a=1 is kept, because a pair must split into exactly two parts.
   */
  private String getOrangeJfyPreFetchAppId(Uri uri,JSONObject jfyOrangeJsonObj,Map<String, String> map){
    String jfyAppId = null;
    try{
      if(jfyOrangeJsonObj != null){
        JSONArray jsonArray = jfyOrangeJsonObj.getJSONArray("jfy_data");
        if(jsonArray != null && jsonArray.size() > 0){
          for(int i = 0;i < jsonArray.size();i++){
            JSONObject object = jsonArray.getJSONObject(i);
            if(object!=null){
              jfyAppId = object.getString("appid");
              String wh_pid = object.getString("pre_match");
              if(jfyAppId != null && jfyAppId.trim().length() > 2){
                if (wh_pid == null || wh_pid.trim().length() == 0 || uri.toString().contains(wh_pid)) {
                  try{
                    String extraStr = object.getString("extra");
                    if (extraStr != null) {
                      String[] arr = extraStr.split(",");
                      for (String pair : arr) {
                        String[] kv = pair.split("=");
                        if (kv.length == 2) {
                          map.put(kv[0], kv[1]);
                        }
                      }
                    }
                  }catch (Throwable e){
                    MrvLogger.reportException("trafficx", "LandingPageManager.getOrangeJfyPreFetchAppId", e);
                  }
                  break;
                }
              }
              jfyAppId = null;
            }
          }
        }
      }
    }catch (Throwable e){
      MrvLogger.reportException("trafficx", "LandingPageManager.getOrangeJfyPreFetchAppId", e);
      jfyAppId = null;
    }
    return jfyAppId;
  }

  public interface LandingPageCallback
  {
    void onReady();
  }

  /**
   * Navigation interceptor that halts the chain for any link tagged by appendLandingPageFlag,
   * whatever its laz_lp value; other links pass through unchanged. The Application argument is not
   * used.
   */
  public static final class LazLpChainInterceptor implements NavInterceptor
  {
    public LazLpChainInterceptor(Application app)
    {
    }

    @Override
    public final Chain intercept(Chain chain)
    {
      Uri uri = chain.getUri();
      if(uri != null && uri.getQueryParameter("laz_lp") != null)
      {
        chain = chain.withoutProceed();
      }
      return chain;
    }
  }

}
