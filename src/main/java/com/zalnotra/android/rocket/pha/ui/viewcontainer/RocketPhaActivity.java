/*
 * Hosts a tabbed web page container and decides at creation whether to show it or fall back to a
 * plain H5 page. onCreate resets the tracking state and resolves the real page URL from the
 * intent. It then matches a manifest, either from a preloaded preference or from a dynamic
 * schedule, and rewrites the intent data to a phatab URI. Only after that is the tab container
 * created, and the activity forwards its lifecycle calls to it. Tab and frame callbacks become
 * local broadcasts for the pop layer and for web views; pop layer events raised before onResume
 * are held until it runs. White-screen checks run 10 seconds after creation, on pause, and as a
 * report on destroy.
 */
package com.zalnotra.android.rocket.pha.ui.viewcontainer;

import android.app.Activity;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.ha.fulltrace.FullTraceLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.analytics.version.AnalyticsDebugHelper;
import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.google.android.material.appbar.AppBarLayout;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.common.LazDisplayManager;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.lazadarocket.ui.navigationbar.RocketNavigationBarInteractionMgr;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.abtest.RocketContainerEvoUtils;
import com.zalnotra.android.rocket.interfaces.IRocketTitleBarFun;
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager;
import com.zalnotra.android.rocket.monitor.RocketUploadCenter;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.phacontainer.AppbarController;
import com.zalnotra.android.rocket.pha.core.phacontainer.AppbarHost;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerCallback;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerModel;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAManifest;
import com.zalnotra.android.rocket.pha.core.phacontainer.PageFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.PageHost;
import com.zalnotra.android.rocket.pha.core.tabcontainer.ITabContainer;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabFragment;
import com.zalnotra.android.rocket.pha.core.utils.LanguageUtils;
import com.zalnotra.android.rocket.pha.impl.DefaultTabContainerFactory;
import com.zalnotra.android.rocket.pha.impl.PhaPreferenceHelper;
import com.zalnotra.android.rocket.pha.impl.RocketPhaManifestHelper;
import com.zalnotra.android.rocket.pha.impl.RocketPhaSearchBarModule;
import com.zalnotra.android.rocket.pha.impl.ToolbarStyler;
import com.zalnotra.android.rocket.util.RocketScreenUtil;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.core.Config;
import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.extra.AbTestHelper;
import com.zaldelio.android.R;
import com.taobao.application.common.AppStateHolder;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import android.graphics.Color;

public class RocketPhaActivity
  extends LazActivity
  implements TabContainerProvider, PageHost, PHAContainerCallback, AppbarController, UTTeamWork.H5JSCallback, AppbarHost
{
  /**
   * Used as the log tag and as the fallback page name when mPageName is empty.
   */
  static final String TAG = "RocketPhaActivity";
  
  /**
   * Action and extra keys of the local broadcast that sendWebViewBroadcast sends when the
   * identified tab changes. Receivers read the activity hash, tab identify code, key, index and
   * URL under these names.
   */
  public static final String ROCKET_PHA_WEBVIEW_ACTION = "rocket.pha.webview.action";
  
  public static final String ROCKET_PHA_WEBVIEW_EXTRA_ACTIVITY_ID = "rocket.pha.webview.extra.activity.id";
  
  public static final String ROCKET_PHA_WEBVIEW_EXTRA_TAB_IDENTIFY_CODE = "rocket.pha.webview.extra.tab.identify.code";
  
  public static final String ROCKET_PHA_WEBVIEW_EXTRA_TAB_INDEX = "rocket.pha.webview.extra.tab.index";
  
  public static final String ROCKET_PHA_WEBVIEW_EXTRA_TAB_KEY = "rocket.pha.webview.extra.tab.key";
  
  public static final String ROCKET_PHA_WEBVIEW_EXTRA_URL = "rocket.pha.webview.extra.url";
  
  /**
   * Set in initData only when the intent carries data. createWhitePageData subtracts it from the
   * current time, so while it stays 0 the reported stay time is the raw epoch millis.
   */
  public long mOpenComponmentTime = 0L;
  
  /**
   * Created only when initView finds the app bar layout, otherwise null.
   * setSearchContainerVisibility and the toolbar binding in onResume receive it as it is.
   */
  public RocketSearchViewContainer mSearchContainer;
  
  RelativeLayout mRootView;
  AppBarLayout appBarLayout;
  
  private LazToolbar mToolbar;
  
  /**
   * Captured once, from the first matching JS call for this activity; h5SpmCnt mirrors it once it
   * is non-empty.
   */
  private String mSpmcnt;
  private String h5SpmCnt;
  /**
   * Decoded value of the __original_url__ query parameter; pageAppear parses it again on every
   * resume.
   */
  public String mCurrentUrl;
  /**
   * The page URI with its query stripped, set in doIntentInit. It is returned by both getPageName
   * and getPageSpmB.
   */
  private String mPageName;
  /**
   * Path of the most recently selected tab page; used as the URL in white-page reports.
   */
  private String mShowPageUrl;
  /**
   * Set to this in initData. While it is null, no tab identify code is built and no web view
   * broadcast is sent. onH5JSCall compares callers against it.
   */
  Activity mCurrentActivity;
  
  /**
   * Identify code of the last web view broadcast; an equal code is not sent again.
   */
  private String mLastTabHashcode;

  /**
   * Created lazily by delayPoplayer on the main looper; onDestroy drops its pending tasks and
   * clears it.
   */
  Handler mHandler;

  /**
   * Holds the 10-second white-screen task. onPause removes the task and nulls the handler, so the
   * delayed check runs only if the activity stays unpaused that long.
   */
  private Handler mWhiteScreenHandler;
  
  /**
   * prePopEvent and prePopUrl hold the latest pop layer event raised while not resumed.
   * preSentPopEvent is the last event actually sent and suppresses an immediate repeat.
   */
  private String prePopEvent;
  private String prePopUrl;
  private String preSentPopEvent;
  private ITabContainer mTabContainer;
  
  /**
   * Maps a tab index to the (frame index, frame key) of the page last selected inside that tab.
   * selectPage fills it and tab switches read it.
   */
  private Map<Integer, Pair<Integer, String>> tabAndFrameIndexes = new HashMap();

  /**
   * Stays -1 until selectTab or initTabBar runs; frame events built before then use -1 as their
   * tab part.
   */
  private int tabIndex = -1;
  /**
   * Key added to and removed from LazDisplayManager's shown keys by delayPoplayer and onPause.
   */
  private static final String ACTIVITY_FULL_NAME = "com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketPhaActivity";

  /**
   * True from the end of onResume until onPause; decides between sending and queuing pop layer
   * events.
   */
  private boolean resumed = false;

  /**
   * Captured from the initial page fragment in onPause. All three start empty, and
   * chooseLazEventId reads them.
   */
  private String linkNodeType = "";
  private String lazEventIdFromWebview = "";
  private String lazEventIdFromUrl = "";
  
  /**
   * Acts only when the analytics debug helper is enabled and the URL text contains "wh_pid"; a
   * null uri makes the condition false. It marks this activity as shown in the display manager,
   * then posts FallbackNotifyTask after the helper's delay. onPause removes the key again.
   */
  private void delayPoplayer(Uri uri)
  {
    if ((AnalyticsDebugHelper.isEnabled()) && (uri != null ? uri.toString().contains("wh_pid") : false))
    {
      AnalyticsDebugHelper.log("需要延迟poplayer");
      LazDisplayManager.getInstance().addShownKey(ACTIVITY_FULL_NAME);
      if (this.mHandler == null) {
        this.mHandler = new Handler(Looper.getMainLooper());
      }
      long l = AnalyticsDebugHelper.getDelay(this);
      AnalyticsDebugHelper.log("设置一个兜底的延时notify任务:" + l + "毫秒");
      this.mHandler.postDelayed(new FallbackNotifyTask(), l);
    }
  }
  
  /**
   * Leaves the PHA container and opens the page as plain H5. noAnimation chooses no animation
   * instead of a slide transition. RocketPhaManifestHelper.downgrading stops a second downgrade
   * from starting another activity; initData clears it again on the dynamic manifest path.
   */
  final void downGradeToH5(Uri uri, boolean noAnimation)
  {
    try
    {
      Objects.toString(uri);
      if ((Config.DEBUG) || (Config.TEST_ENTRY)) {
        Toast.makeText(this, "DownGradeToH5 ！！", Toast.LENGTH_LONG).show();
      }
      if (uri == null) {
        return;
      }
      if (RocketPhaManifestHelper.downgrading) {
        return;
      }
      // Prefers the original_url query parameter when present, else the URI itself. Either way
      // lazpha_download=true is appended, so "h/p?a=1" becomes "h/p?a=1&lazpha_download=true".
      Object localObject = uri.getQueryParameter("original_url");
      if (TextUtils.isEmpty((CharSequence)localObject)) {
        localObject = uri;
      } else {
        localObject = Uri.parse((String)localObject);
      }
      localObject = ((Uri)localObject).buildUpon().appendQueryParameter("lazpha_download", "true").build();
      ((Uri)localObject).toString();
      // The flag is set before the new activity starts, so a second call made during this launch
      // returns early.
      RocketPhaManifestHelper.downgrading = true;
      RocketPhaManifestHelper.reportMatchEvent(uri, "pha_open_downgrade2");
      // The current launch extras travel with the H5 page; an empty bundle is used when there is
      // no intent.
      Bundle extras;
      if (getIntent() != null) {
        extras = getIntent().getExtras();
      } else {
        extras = new Bundle();
      }
      AbTestHelper.resolvePhaMatch(((Uri)localObject).toString(), false, true);
      if (noAnimation)
      {
        Dragon dragon = Dragon.fromUrl(this, ((Uri)localObject).toString());
        dragon.disableAnimation();
        dragon.putExtras(extras);
        dragon.start();
        // finish followed by overridePendingTransition(0, 0) closes this activity without an exit
        // animation.
        finish();
        overridePendingTransition(0, 0);
      }
      else
      {
        Dragon dragon = Dragon.fromUrl(this, ((Uri)localObject).toString());
        dragon.disableAnimation();
        dragon.putExtras(extras);
        dragon.start();
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    }
    catch (Exception e)
    {
      // Any failure is only logged, and this activity stays open.
      FullTraceLogger.logError(TAG, UtTrackHelper.startBuilder("downGradeToH5 failed.->").append(e.toString()).toString());
    }
  }
  
  /**
   * The order matters. initData rewrites the intent data to the phatab URI before the tab
   * container exists, initWindow runs before super.onCreate, and the container's onCreate runs
   * after it. initView comes last, so the views it looks up are already present. No tab container
   * is made when the factory or its tab container factory is null.
   */
  private void initContent(Bundle savedInstanceState)
  {
    initData(getIntent());
    PhaManager localPhaManager = PhaManager.getInstance();
    Object localObject = null;
    Object localObject1;
    if (localPhaManager.getContainerFactory() != null) {
      localObject1 = localPhaManager.getContainerFactory().getTabContainerFactory();
    } else {
      localObject1 = null;
    }
    if (localObject1 != null)
    {
      PhaManager localPhaManager2 = PhaManager.getInstance();
      localObject1 = localObject;
      if (localPhaManager2.getContainerFactory() != null) {
        localObject1 = localPhaManager2.getContainerFactory().getTabContainerFactory();
      }
      this.mTabContainer = ((DefaultTabContainerFactory)localObject1).createTabContainer(this);
    }
    localObject1 = this.mTabContainer;
    if (localObject1 != null) {
      ((IPHAContainer)localObject1).initWindow(savedInstanceState);
    }
    super.onCreate(savedInstanceState);
    localObject1 = this.mTabContainer;
    if (localObject1 != null) {
      ((IPHAContainer)localObject1).onCreate(savedInstanceState);
    }
    initView();
    // Check for a white screen once the page has had 10 seconds to render
    this.mWhiteScreenHandler = new Handler(Looper.myLooper());
    this.mWhiteScreenHandler.postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        try
        {
          // A check that fires while the app is in the background is skipped; any exception in the
          // check is swallowed.
          if (AppStateHolder.getInstance().getBoolean("isInBackground", false)) {
            return;
          }
          Object localObject = RocketPhaActivity.this;
          // The page container id is resolved by name at run time; a missing id yields a null
          // target view.
          localObject = ((RocketPhaActivity)localObject).findViewById(((RocketPhaActivity)localObject).getResources().getIdentifier("fragment_tab_page_container", "id", RocketPhaActivity.this.getPackageName()));
          RocketScreenUtil.WhitePageData whitePageData = RocketPhaActivity.this.createWhitePageData();
          whitePageData.targetView = ((View)localObject);
          whitePageData.detectAfter10s = true;
          RocketScreenUtil.checkWhitePage(whitePageData);
        }
        catch (Exception e) {}
      }
    }, 10000L);

  }
  
  /**
   * Resets the shared static tracking flags before a new open is tracked. The event id is the
   * current millis, an underscore and a random number from 0 to 99998; for example, time 123456
   * and random 42 give "123456_42". Because these are static, a newer PHA activity overwrites the
   * values of an older one.
   */
  private void initPerformance(Uri uri)
  {
    RocketUploadCenter.PhaTrackingState.isPhaStarted = false;
    RocketUploadCenter.PhaTrackingState.isPhaLoaded = false;
    RocketUploadCenter.PhaTrackingState.isPhaReady = false;
    RocketUploadCenter.PhaTrackingState.startTime = 0L;
    PHAManifest.eventId = System.currentTimeMillis() + "_" + (new Random()).nextInt(99999);
    PHAManifest.requestStartTime = System.currentTimeMillis();
    RocketUploadCenter.PhaTrackingState.startTime = PHAManifest.requestStartTime;
    RocketUploadCenter.trackPhaComponentFromActivity(this, "open_component", uri, null);
  }
  
  /**
   * The remote switch counts as on only for the exact text "true" and defaults to "false". When it
   * is on and the URL text contains "pha_url", the preloaded manifest is read from preferences
   * keyed by host plus path; for example, host "h" and path "/p" give "h/p". In every other case
   * preloadedManifest is reset to null.
   */
  private void matchManifest(PHAManifest manifest, Uri uri)
  {
    String str1 = "false";

    PHAManifest.preloadEnabled = "true".equals(RemoteConfigSys.getInstance().getString("lazpha", "preload_mainifest_enable", str1));
    String str2 = null;
    str1 = str2;
    if (PHAManifest.preloadEnabled)
    {
      str1 = str2;
      if (uri.toString().contains("pha_url")) {
        str1 = (String)PhaPreferenceHelper.readPreference(this, "", new StringBuilder().append(uri.getHost()).append(uri.getPath()).toString());
      }
    }
    PHAManifest.preloadedManifest = str1;
  }
  
  private void setLanguage()
  {
    LanguageUtils.setLocalLanguage(I18NMgt.getInstance(this).getENVLanguage().getSubtag());
  }
  
  /**
   * Looks up the platform dimen status_bar_height; returns 0 when it is not found or the lookup
   * throws.
   */
  @Override
  public int getStatusBarHeight()
  {
    Resources resources = getResources();
    int i = 0;
    try
    {
      int j = resources.getIdentifier("status_bar_height", "dimen", "android");
      if (j > 0) {
        i = resources.getDimensionPixelSize(j);
      }
    }
    catch (Exception e)
    {
      e.toString();
    }
    return i;
  }
  
  /**
   * The new manifest's hashCode serves as its key; doIntentInit passes it to requestManifest and
   * stores it as pha_manifest_key. Without intent data the whole matching block is skipped and
   * localObject1 stays null, so doPoplayerABTest returns at once. Exceptions are logged, and the
   * tracking registration at the end still runs.
   */
  public void initData(Intent intent)
  {
    setLanguage();
    PHAManifest manifest = new PHAManifest();
    int i = manifest.hashCode();
    Uri localUri = intent.getData();

    this.mCurrentActivity = this;
    // Resets the shared search bar module to type 0 and page status 3, as selectTab and onDestroy
    // also do.
    Object localObject1 = RocketPhaSearchBarModule.getInstance();
    ((RocketPhaSearchBarModule)localObject1).setSearchBarType(0);
    ((RocketPhaSearchBarModule)localObject1).setPageStatus(3);
    localObject1 = null;
    try
    {
      if (localUri != null)
      {
        this.mCurrentUrl = IntentUtils.urlDecode(localUri.getQueryParameter("__original_url__"));
        localObject1 = Uri.parse(this.mCurrentUrl);
        this.mOpenComponmentTime = System.currentTimeMillis();
        initPerformance((Uri)localObject1);
        // Static path: the preload lookup runs first, then init uses the pha_manifest query value
        // as the original URL.
        if (!RocketPhaManifestHelper.isDynamicManifestEnabled())
        {
          matchManifest(manifest, (Uri)localObject1);
          doIntentInit(intent, manifest, i, ((Uri)localObject1).getQueryParameter("pha_manifest"), (Uri)localObject1);
        }
        else
        {
          RocketPhaManifestHelper.downgrading = false;
          // Without a valid server time, schedule matching moves to the pool thread. The page
          // starts at once with waiting_request_time=true appended, so the container can tell the
          // manifest is still pending.
          if (!RocketPhaManifestHelper.isServerTimeValid())
          {
            TaskExecutor.executeOnPool((byte) 1, new ManifestMatchRunner(this, manifest, (Uri)localObject1, i));
            doIntentInit(intent, manifest, i, "", ((Uri)localObject1).buildUpon().appendQueryParameter("waiting_request_time", "true").build());
          }
          else
          {
            RocketPhaManifestHelper.MatchResult matchResult = RocketPhaManifestHelper.matchSchedule(manifest, (Uri)localObject1);
            // A failed schedule match downgrades with the slide animation and returns, which skips
            // the UT status update and callback registration below.
            if (!matchResult.isMatch)
            {
              downGradeToH5((Uri)localObject1, false);
              return;
            }
            Uri localUri2 = (Uri)localObject1;
            // selected_index is added only when the URL has none and the match chose one; for
            // example, selectedIndex 2 appends "selected_index=2", while -1 leaves the URL as it
            // is.
            if (TextUtils.isEmpty(((Uri)localObject1).getQueryParameter("selected_index")))
            {
              localUri2 = (Uri)localObject1;
              if (matchResult.selectedIndex != -1) {
                localUri2 = ((Uri)localObject1).buildUpon().appendQueryParameter("selected_index", "" + matchResult.selectedIndex).build();
              }
            }
            doIntentInit(intent, manifest, i, "", localUri2);
            RocketPhaManifestHelper.reportMatchEvent(localUri2, "match_open_with_dynamic_manifest_2");
          }
        }
      }
    }
    catch (Exception e)
    {
      FullTraceLogger.log(TAG, UtTrackHelper.startBuilder("initData error=").append(e.toString()).toString());
    }
    UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(this.mCurrentActivity, UTPageStatus.UT_H5_IN_WebView);
    UTTeamWork.getInstance().registerH5JSCallback(this);
    // Reset on every init so the toolbar styler installs its navigation handler again for this
    // page.
    ToolbarStyler.navigationHandlerSet = false;
    doPoplayerABTest((Uri)localObject1);
  }
  
  /**
   * The dynamic manifest is initialized before initContent reads isDynamicManifestEnabled.
   * super.onCreate is called inside initContent rather than here, because the tab container must
   * set up its window first.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    RocketRouterRecordManager.getInstance().markRouterStart();
    RocketRouterRecordManager.getInstance().setContainerType("pha");
    RocketPhaManifestHelper.initDynamicManifest();

    RocketContainer.getInstance().initWeb(new EmptyWebViewHandle());
    RocketContainer rocketContainer = RocketContainer.getInstance();
    getApplication();
    if (FullTraceLogger.isDebugEnabled()) {
      FullTraceLogger.logDebug("RocketContainer", "initPha");
    }
    if (rocketContainer.getRocketWebViewHandle() != null) {
      rocketContainer.getRocketWebViewHandle().reload();
    }
    initContent(savedInstanceState);
  }
  
  @Override
  protected void onDestroy()
  {
    // Teardown runs after super.onDestroy: the JS callback is unregistered, the tab container is
    // destroyed and dropped, and the poplayer handler is cleared.
    FullTraceLogger.log(TAG, "LazadaPhaActivity-onDestroy->");
    super.onDestroy();
    UTTeamWork.getInstance().unRegisterH5JSCallback(this);
    if (RocketPhaManifestHelper.isDynamicManifestEnabled()) {
      RemoteConfigSys.getInstance().removeListener(new String[] { "laz_pha_manifest_schedule" });
    }
    if (this.mTabContainer != null) {
      this.mTabContainer.onDestroy();
    }
    this.mTabContainer = null;
    if (this.mHandler != null) {
      this.mHandler.removeCallbacksAndMessages(null);
    }
    this.mHandler = null;
    RocketPhaSearchBarModule searchBarModule = RocketPhaSearchBarModule.getInstance();
    searchBarModule.setSearchBarType(0);
    searchBarModule.setPageStatus(3);
    // Marks the container as gone for RocketScreenUtil. When no detection is in progress, one
    // report is sent with detectTime "0". Its screenStatus is "1" if a check is still running,
    // else "0". Uploading depends on the uploadscreenshot_enable remote value, which defaults to
    // "true".
    RocketScreenUtil.containerDestroyed = true;
    if (!RocketScreenUtil.detecting)
    {
      RocketScreenUtil.WhitePageData whitePageData = createWhitePageData();
      whitePageData.detectTime = "0";
      String screenStatus = "0";
      if (RocketScreenUtil.checking) {
        screenStatus = "1";
      }
      whitePageData.screenStatus = screenStatus;
      if ("true".equals(RemoteConfigSys.getInstance().getString("laz_performace_config", "uploadscreenshot_enable", "true"))) {
        RocketUploadCenter.reportWhiteScreen(whitePageData);
      }
    }
  }
  
  /**
   * Link node data is captured before detectedWhitePage, so the white-page data built there
   * carries the current page's event id. Removing the white-screen handler here cancels the
   * pending 10-second check.
   */
  @Override
  protected void onPause()
  {
    super.onPause();
    if (this.mTabContainer != null) {
      this.mTabContainer.onPause();
    }
    if (AnalyticsDebugHelper.isEnabled())
    {
      AnalyticsDebugHelper.log("onPause，clear掉延时限制");
      LazDisplayManager.getInstance().removeShownKey(ACTIVITY_FULL_NAME);
    }
    this.resumed = false;
    RocketNavigationBarInteractionMgr.getInstance().unregister(this);
    IRocketTitleBarFun titleBarFun = RocketContainer.getInstance().getRocketWebViewHandle();
    if (titleBarFun != null) {
      titleBarFun.onPause();
    }
    Handler whiteScreenHandler = this.mWhiteScreenHandler;
    if (whiteScreenHandler != null)
    {
      whiteScreenHandler.removeCallbacksAndMessages(null);
      this.mWhiteScreenHandler = null;
    }
    RocketPhaSearchBarModule.getInstance().setPageStatus(2);

    initAllLinkNodeData();

    detectedWhitePage();
  }
  
  /**
   * tabIndex is updated before the broadcasts because frame events and the web view broadcast read
   * it.
   */
  @Override
  public void selectTab(int index, String pageKey, String pagePath)
  {
    FullTraceLogger.log(TAG, "LazadaPhaActivity-selectTab->" + pagePath);
    this.tabIndex = index;
    this.mShowPageUrl = pagePath;
    buildPopLayerBroadcast(true, index, pageKey, pagePath);
    buildWebViewBroadcast(true, index, pageKey, pagePath);
    RocketPhaSearchBarModule searchBarModule = RocketPhaSearchBarModule.getInstance();
    searchBarModule.setSearchBarType(0);
    searchBarModule.setPageStatus(3);
  }
  
  /**
   * The event name is "PHA_" plus a suffix. On a tab switch (tabSwitch true) the suffix is the
   * remembered frame key. If that key is empty, it is tab_frame, for example "PHA_2_1". If nothing
   * is remembered, it is the tab key, or the tab index when the key is empty. On a frame switch
   * the suffix is the frame key, or tabIndex_frame.
   */
  private void buildPopLayerBroadcast(boolean tabSwitch, int index, String key, String url)
  {
    // Nothing is built unless the tab fragment's container model enables the pop layer; a missing
    // fragment or model counts as disabled.
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
    PHAContainerModel containerModel;
    boolean enablePopLayer;
    if (fragment != null && (fragment instanceof TabFragment)
        && (containerModel = ((TabFragment)fragment).getContainerModel()) != null) {
      enablePopLayer = containerModel.enablePopLayer;
    } else {
      enablePopLayer = false;
    }
    if (!enablePopLayer) {
      return;
    }
    StringBuilder sb = new StringBuilder("PHA_");
    if (tabSwitch) {
      if (this.tabAndFrameIndexes.containsKey(Integer.valueOf(index)))
      {
        Pair<Integer, String> pair = (Pair)this.tabAndFrameIndexes.get(Integer.valueOf(index));
        if (pair != null)
        {
          if (!TextUtils.isEmpty((CharSequence)pair.second)) {
            sb.append(pair.second);
          } else {
            sb.append(index).append("_").append(pair.first);
          }
        }
        else if (!TextUtils.isEmpty(key)) {
          sb.append(key);
        } else {
          sb.append(index);
        }
      }
      else if (!TextUtils.isEmpty(key))
      {
        sb.append(key);
      }
      else
      {
        sb.append(index);
      }
    }
    else if (!TextUtils.isEmpty(key)) {
      sb.append(key);
    } else {
      // For example, a frame switch with tabIndex 1, frame index 3 and an empty key gives
      // "PHA_1_3".
      sb.append(this.tabIndex).append("_").append(index);
    }
    final String eventName = sb.toString();
    // Only the latest event is queued while not resumed; onResume sends it.
    if (this.resumed) {
      sendPopLayerBroadcast(eventName, url);
    } else {
      this.prePopEvent = eventName;
      this.prePopUrl = url;
    }
  }
  
  /**
   * The enabled argument is overwritten by the remote switch. The country key is "false_" plus the
   * lowercased country code, so "XY" gives "false_xy". If the switch text contains that key, no
   * broadcast is sent for the country. The broadcast carries the field tabIndex, not the index
   * argument, and any Throwable is swallowed.
   */
  private void buildWebViewBroadcast(boolean enabled, int index, String key, String url)
  {
    try
    {
      String countryKey = "false_" + I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase();
      String switchValue = OrangeConfig.getInstance().getConfig("common_switch", "pha_webview_broadcast_switch", "");
      if (!TextUtils.isEmpty(switchValue) && switchValue.contains(countryKey)) {
        enabled = false;
      } else {
        enabled = true;
      }
      if (!enabled) {
        return;
      }
      countryKey = getTabIdentifyCode(key, index);
      sendWebViewBroadcast(countryKey, key, this.tabIndex, url);
    }
    catch (Throwable e) {}
  }
  
  /**
   * Runs an immediate check on the page container, unlike the delayed check in initContent, which
   * sets detectAfter10s.
   */
  private void detectedWhitePage()
  {
    View targetView = findViewById(getResources().getIdentifier("fragment_tab_page_container", "id", getPackageName()));
    RocketScreenUtil.WhitePageData whitePageData = createWhitePageData();
    whitePageData.targetView = targetView;
    RocketScreenUtil.checkWhitePage(whitePageData);
  }
  
  private void doIntentInit(Intent intent, PHAManifest manifest, int manifestKey, String originalUrl, Uri uri)
  {
    manifest.requestManifest(uri, originalUrl, manifestKey);
    AggregateMonitor.triggerDebugHook();
    intent.putExtra("pha_manifest_key", manifestKey);
    intent.putExtra("pha_timestamp", SystemClock.elapsedRealtime());
    intent.putExtra("orginUrl", this.mCurrentUrl);
    Uri tabUri = uri.buildUpon().scheme("phatab").build();
    this.mPageName = uri.buildUpon().clearQuery().build().toString();
    intent.setData(tabUri);
  }
  
  /**
   * A null URI does nothing; otherwise the call reaches delayPoplayer.
   */
  private void doPoplayerABTest(Uri uri)
  {
    if (uri == null) {
      return;
    }
    if (TextUtils.isEmpty(uri.getQueryParameter("original_url"))) {
      uri.toString();
    }
    int errorCode = RocketContainerEvoUtils.errorCode;
    FullTraceLogger.log(TAG, "PhaActivity->abtest:true");
    delayPoplayer(uri);
  }
  
  /**
   * Joins the activity hash, the key when non-empty, and the index. For example, hash 123, key
   * "home" and index 0 give "123_home_0", and an empty key gives "123_0". Returns "" before
   * initData has set the activity.
   */
  private String getTabIdentifyCode(String key, int index)
  {
    StringBuilder sb = new StringBuilder("");
    if (this.mCurrentActivity == null) {
      return "";
    }
    sb.append(this.mCurrentActivity.hashCode());
    if (!TextUtils.isEmpty(key)) {
      sb.append("_").append(key);
    }
    sb.append("_").append(index);
    return sb.toString();
  }

  /**
   * Reads the initial page fragment nested inside the tab fragment. If it is absent or not a
   * PageFragment, the values from the previous pause are kept; any exception is ignored.
   */
  private void initAllLinkNodeData() {
    try {
      Fragment currentTabFragment = getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
      if (null != currentTabFragment) {
        Fragment currentPageFragment = currentTabFragment.getChildFragmentManager().findFragmentByTag("tag_initial_page");
        if (currentPageFragment instanceof PageFragment) {
          PageFragment pageFragment = (PageFragment) currentPageFragment;
          this.linkNodeType = pageFragment.getLinkNodeType();
          this.lazEventIdFromWebview = pageFragment.getLazEventIdFromWebview();
          this.lazEventIdFromUrl = pageFragment.getLazEventIdFromUrl();
          String.format("RocketPHAonPause: linkNodeType=%s, lazEventIdFromWebview=%s, lazEventIdFromUrl=%s", this.linkNodeType, this.lazEventIdFromWebview, this.lazEventIdFromUrl);
        }
      }
    } catch (Exception ignore) {
    }
  }

  /**
   * The search container is created only when the app bar layout exists; the app bar is then made
   * transparent, with no elevation or state list animator.
   */
  private void initView()
  {
    this.mToolbar = ((LazToolbar)findViewById(R.id.tool_bar));
    this.mRootView = ((RelativeLayout)findViewById(R.id.rootView));
    this.appBarLayout = ((AppBarLayout)findViewById(R.id.app_bar_layout));
    if (this.appBarLayout != null)
    {
      this.mSearchContainer = new RocketSearchViewContainer(this.mRootView);
      this.appBarLayout.setBackgroundColor(Color.TRANSPARENT);
      this.appBarLayout.setElevation(0.0F);
      this.appBarLayout.setStateListAnimator(null);
    }
  }
  
  /**
   * Points the UT tracker at mCurrentUrl and sends its scm parameter as a page property when
   * present, else an empty map. Runs from onResume before super.onResume; any exception is
   * swallowed.
   */
  private final void pageAppear()
  {

    try
    {
      if (this.mCurrentActivity != null)
      {
        FullTraceLogger.log(TAG, "pageAppear---->[" + this.mPageName + "]");
        if (!TextUtils.isEmpty(this.mCurrentUrl))
        {
          Uri localUri = Uri.parse(this.mCurrentUrl);
          UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(this.mCurrentActivity, localUri);
          HashMap<String, String> map = new HashMap<>(5);
          if (localUri.getQueryParameter("scm") != null) {
            map.put("scm", localUri.getQueryParameter("scm"));
          }
          updatePageProperties(map);
          
        }
      }
      return;
    }
    catch (Exception e) {}
  }
  
  /**
   * Sends only when the event name differs from the last one sent, so reselecting the same tab or
   * frame produces no second broadcast.
   */
  private void sendPopLayerBroadcast(final String eventName, final String param)
  {
    if (!TextUtils.equals(eventName, this.preSentPopEvent))
    {
      this.preSentPopEvent = eventName;
      AggregateMonitor.triggerDebugHook();
      Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
      intent.putExtra("fragment_name", eventName);
      intent.putExtra("fragment_param", param);
      LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

  }
  
  /**
   * Suppresses repeats by identify code. The activity id extra is the activity's hashCode as a
   * string, which lets receivers match it against the identify code prefix.
   */
  private void sendWebViewBroadcast(String identifyCode, String key, int index, String url)
  {
    if (this.mCurrentActivity == null) {
      return;
    }
    if (!TextUtils.equals(identifyCode, this.mLastTabHashcode))
    {
      this.mLastTabHashcode = identifyCode;
      Intent intent = new Intent("rocket.pha.webview.action");
      intent.putExtra("rocket.pha.webview.extra.activity.id", String.valueOf(this.mCurrentActivity.hashCode()));
      intent.putExtra("rocket.pha.webview.extra.tab.identify.code", identifyCode);
      intent.putExtra("rocket.pha.webview.extra.tab.key", key);
      intent.putExtra("rocket.pha.webview.extra.tab.index", index);
      intent.putExtra("rocket.pha.webview.extra.url", url);
      LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

  }

  /**
   * Uses the event id from the URL when the link node type is exactly "default", and the one from
   * the web view otherwise; both are empty until onPause captures them.
   */
  protected String chooseLazEventId() {
    if ("default".equals(this.linkNodeType)) {
      return this.lazEventIdFromUrl;
    } else {
      return this.lazEventIdFromWebview;
    }
  }

  /**
   * Builds a PHA record with detectTime "1", which onDestroy overrides to "0". Stay time is
   * milliseconds since open; for example, opening at 1000 and building at 4000 gives "3000".
   */
  public RocketScreenUtil.WhitePageData createWhitePageData() {
    RocketScreenUtil.WhitePageData data = new RocketScreenUtil.WhitePageData();
    data.type = "PHA";
    data.detectTime = "1";
    data.stayTime = String.valueOf(System.currentTimeMillis() - this.mOpenComponmentTime);
    data.eventId = PHAManifest.eventId;
    data.url = this.mShowPageUrl;
    data.lazEventId = chooseLazEventId();
    data.linkNodeType = this.linkNodeType;
    data.arg2 = RocketScreenUtil.isExternalLaunch(this);
    data.isUcCore = WVCore.getInstance().isUCSupport();
    return data;
  }
  
  /**
   * getPageName and getPageSpmB return the same value: the query-less URL once set, else TAG.
   */
  @Override
  public String getPageName()
  {
    if (!TextUtils.isEmpty(this.mPageName)) {
      return this.mPageName;
    }
    return TAG;
  }
  
  @Override
  public String getPageSpmB()
  {
    if (!TextUtils.isEmpty(this.mPageName)) {
      return this.mPageName;
    }
    return TAG;
  }
  
  @Override
  public ITabContainer getTabContainer()
  {
    return this.mTabContainer;
  }
  
  @Override
  public void initPageHeader(int index, String pageKey, String pagePath) {}
  
  /**
   * When isTab is true, the PopLayer event is not sent here. The WebView broadcast is
   * always sent.
   */
  @Override
  public void initTabBar(int index, String pageKey, String pagePath, boolean isTab)
  {
    FullTraceLogger.log(TAG, "LazadaPhaActivity-initTabBar->" + pagePath);
    this.tabIndex = index;
    if (!isTab) {
      buildPopLayerBroadcast(true, index, pageKey, pagePath);
    }
    buildWebViewBroadcast(true, index, pageKey, pagePath);
    // Unlike selectTab, the page path is stored after the broadcasts.
    this.mShowPageUrl = pagePath;
  }
  
  /**
   * Like the other lifecycle overrides below, this forwards to the tab container after super when
   * a container exists.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (this.mTabContainer != null) {
      this.mTabContainer.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    if (this.mTabContainer != null) {
      this.mTabContainer.onBackPressed();
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    if (this.mTabContainer != null) {
      this.mTabContainer.onCreateOptionsMenu(menu);
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  /**
   * The sender counts as this activity either directly or as the base context of a
   * MutableContextWrapper; calls for other activities are ignored. The spm value is taken only
   * once, preferring "spm-cnt" over "spmcnt".
   */
  @Override
  public void onH5JSCall(Object sender, Map<String, String> params)
  {
    Activity activity;
    if ((sender instanceof Activity)) {
      activity = (Activity)sender;
    } else if (((sender instanceof MutableContextWrapper)) && ((((MutableContextWrapper)sender).getBaseContext() instanceof Activity)) ){
      activity = (Activity)((MutableContextWrapper)sender).getBaseContext();
    } else {
      activity = null;
    }
    if (activity == this.mCurrentActivity)
    {
      FullTraceLogger.logDebug(TAG, "onH5JSCall[" + params + "]");
      if (TextUtils.isEmpty(this.mSpmcnt))
      {
        this.mSpmcnt = params.get("spm-cnt");
        if (TextUtils.isEmpty(this.mSpmcnt)) {
          this.mSpmcnt = params.get("spmcnt");
        }
      }
      if (!TextUtils.isEmpty(this.mSpmcnt)) {
        this.h5SpmCnt = this.mSpmcnt;
      }
    }

  }
  
  /**
   * A pop layer event queued while paused is sent here, before resumed is set, and prePopEvent is
   * then cleared. The web view handle gets the toolbar and search container on every resume.
   */
  @Override
  public void onResume()
  {
    pageAppear();
    super.onResume();
    RocketNavigationBarInteractionMgr.getInstance().register(this);
    IRocketTitleBarFun titleBarFun = RocketContainer.getInstance().getRocketWebViewHandle();
    if (titleBarFun != null) {
      titleBarFun.bindToolbar(this.mToolbar, null, this.mSearchContainer);
    }
    if (this.mTabContainer != null) {
      this.mTabContainer.onResume();
    }
    if (!TextUtils.isEmpty(this.prePopEvent))
    {
      sendPopLayerBroadcast(this.prePopEvent, this.prePopUrl);
      this.prePopEvent = null;
    }
    this.resumed = true;
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (this.mTabContainer != null) {
      this.mTabContainer.onSaveInstanceState(outState);
    }
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    if (this.mTabContainer != null) {
      this.mTabContainer.onStart();
    }
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    if (this.mTabContainer != null) {
      this.mTabContainer.onStop();
    }
  }
  
  /**
   * Rule 3 is RelativeLayout.BELOW: it places the tab page container below the app bar.
   * updateAppbarTransState removes the rule so content runs under the transparent bar.
   */
  @Override
  public void resetAppbarState()
  {
    if (this.mRootView != null)
    {
      View targetView = this.mRootView.findViewById(R.id.tab_page_container);
      if (targetView != null)
      {
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        if ((layoutParams instanceof RelativeLayout.LayoutParams))
        {
          RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)layoutParams;
          relativeLayoutParams.addRule(3, R.id.app_bar_layout);
          targetView.setLayoutParams(relativeLayoutParams);
        }
      }

    }
  }
  
  /**
   * Stores the frame under the current tabIndex, so a later switch back to that tab reuses it. For
   * example, with tabIndex 1, selectPage(2, "", path) stores (2, ""), and selectTab(1, ...) later
   * builds "PHA_1_2".
   */
  @Override
  public void selectPage(int index, String pageKey, String pagePath)
  {
    this.tabAndFrameIndexes.put(Integer.valueOf(this.tabIndex), new Pair(Integer.valueOf(index), pageKey));
    buildPopLayerBroadcast(false, index, pageKey, pagePath);
  }
  
  /**
   * The search view is shown only for 0 (View.VISIBLE); any other value, such as INVISIBLE or
   * GONE, hides it.
   */
  @Override
  public void setSearchContainerVisibility(int visibility)
  {
    RocketSearchViewContainer searchViewContainer = this.mSearchContainer;
    if (searchViewContainer != null)
    {
      boolean bool = true;
      if (visibility != 0) {
        bool = false;
      }
      searchViewContainer.setSearchViewVisible(bool);
    }
  }
  
  /**
   * Clears the toolbar and app bar backgrounds and elevation as well, so the page shows through
   * from the top.
   */
  @Override
  public void updateAppbarTransState()
  {
    if (this.mRootView != null)
    {
      View targetView = this.mRootView.findViewById(R.id.tab_page_container);
      if (targetView != null)
      {
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        if ((layoutParams instanceof RelativeLayout.LayoutParams))
        {
          RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)layoutParams;
          relativeLayoutParams.removeRule(3);
          targetView.setLayoutParams(relativeLayoutParams);
        }
      }
    }
    if (this.mToolbar != null)
    {
      this.mToolbar.setBackgroundColor(Color.TRANSPARENT);
      this.mToolbar.setElevation(0.0F);
    }
    if (this.appBarLayout != null)
    {
      this.appBarLayout.setBackgroundColor(Color.TRANSPARENT);
      this.appBarLayout.setElevation(0.0F);
      this.appBarLayout.setStateListAnimator(null);
    }
  }
}
