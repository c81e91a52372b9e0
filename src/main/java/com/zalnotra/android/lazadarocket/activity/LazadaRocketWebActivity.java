/*
 * Hosts web pages as fragments inside one activity, driven by the "__original_url__" carried by
 * each launching intent. loader runs from onCreate and onNewIntent: it normalizes the URL, picks a
 * fragment class, then either replaces the content area and records the page in the back stack,
 * mFragUrlRecordMgr and mPageStackManager, or replaces it with no history. onBackStackChanged
 * trims the URL records after pops. onBackPressed pops back-stack entries and page-stack entries
 * together and finishes at the root, optionally opening mBackUrl. Every transaction uses
 * FRAGMENT_TAG, which is how getActiveFragment finds the current page.
 */
package com.zalnotra.android.lazadarocket.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.config.WVServerConfig;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.o_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.j_2;
import com.alibaba.android.bindingx.core.g_2;
import com.zalnotra.android.base.LazBaseActivity;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.lazadarocket.fragment.DefaultZaldelioWebFragment;
import com.zalnotra.android.lazadarocket.fragment.DefaultRocketWebFragment;
import com.zalnotra.android.lazadarocket.fragment.LazadaRocketH5Fragment;
import com.zalnotra.android.lazadarocket.fragment.LazadaRocketPayH5Fragment;
import com.zalnotra.android.lazadarocket.fragment.LazadaRocketPreFragment;
import com.zalnotra.android.lazadarocket.manager.BackInterceptor;
import com.zalnotra.android.lazadarocket.manager.InterceptorRegistry;
import com.zalnotra.android.lazadarocket.manager.PageStackManager;
import com.zalnotra.android.lazadarocket.ui.navigationbar.RocketNavigationBarInteractionMgr;
import com.zalnotra.android.lazadarocket.utils.TrackingUtil;
import com.zalnotra.android.lazadarocket.utils.UrlCheckUtil;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.linklaunch.LinkLauncherManager;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.UCCoreInitManager;
import com.zalnotra.android.rocket.interfaces.OriginUrlProvider;
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager;
import com.zalnotra.android.rocket.monitor.RocketUploadCenter;
import com.zalnotra.android.rocket.network.LazadaNetwork;
import com.zalnotra.android.rocket.network.LazadaRequest;
import com.zalnotra.android.rocket.performance.PreHotHelper;
import com.zalnotra.android.rocket.performance.PreRenderHelper;
import com.zalnotra.android.rocket.util.FragUrlRecord;
import com.zalnotra.android.rocket.util.FragUrlRecordMgr;
import com.zalnotra.android.rocket.util.WebDomainUtil;
import com.zalnotra.android.rocket.view.BackPressController;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.webcontainer.TopUrlProvider;
import com.zalnotra.core.crash.CrashReporter;
import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.extra.PrefetchHelper;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.ut.mini.internal.UTTeamWork;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Entrance of Rocket Web page
 */
public final class LazadaRocketWebActivity extends LazBaseActivity implements FragmentManager.OnBackStackChangedListener, TopUrlProvider, OriginUrlProvider {
  private static final String ACTIVITY_FULL_NAME = "com.zalnotra.android.lazadarocket.activity.LazadaRocketWebActivity";
  /**
   * Every replace in this class uses this tag, so findFragmentByTag in getActiveFragment returns
   * the fragment currently shown in R.id.lazada_content.
   */
  public static final String FRAGMENT_TAG = "FRAGMENT_WEB";
  private static final String URL_PATH_SPLIT = "/";
  /**
   * Path prefix of "lazada"-scheme URLs that makes loader take the host from a country path
   * segment and strip the first segments.
   */
  private static final String URL_LAZADA_WEB = "/web";
  private FragmentManager mFragmentManager = null;
  private Context mContext = null;
  private PageStackManager mPageStackManager;
  private String mBackUrl = null;
  /**
   * Holds one FragUrlRecord per back-stack entry added by loader, matched by entry name; loader
   * and onBackStackChanged both synchronize on this object.
   */
  private FragUrlRecordMgr mFragUrlRecordMgr = new FragUrlRecordMgr();
  /**
   * Counter appended to back-stack entry names so that two entries for the same fragment class get
   * different names, for example "...:1" then "...:2".
   */
  private int mFrgCreatedID = 1;
  private static final String TAG = "lzd.RcocetWebAct";
  /**
   * Set when loader rejects the URL; with no fragment shown, onBackPressed then just finishes.
   */
  private boolean isHitBlackDomain = false;
  /**
   * Overwritten with the raw intent extra on every loader call, before any validation, and
   * returned by getOriginUrlFromIntent.
   */
  private String mOriginUrlFromIntent = null;
  // for Poplayer
  private PoplayerComponent mPoplayerComponent;
  /**
   * Created on the first showLoading call and kept for later calls.
   */
  private LoadingDialog mLoadingDialog = null;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the fragment tagged FRAGMENT_TAG receives the forwarded result; fragments held in the
    // back stack do not.
    Fragment fragment = getActiveFragment();
    if (fragment != null) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "fragment simple name -> " + fragment.getClass().getSimpleName());
      fragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackStackChanged() {
    mFragmentManager.getBackStackEntryCount();
    FragUrlRecordMgr recordMgr = mFragUrlRecordMgr;
    // Same monitor loader uses when it appends a record, so a list swap here cannot interleave
    // with an append.
    synchronized (recordMgr) {
      int backCount = mFragmentManager.getBackStackEntryCount();
      // drop the records whose fragments have left the back stack
      if (backCount < recordMgr.count()) {
        ArrayList<FragUrlRecord> records = new ArrayList<>();
        for (int i = 0; i < backCount; i++) {
          FragmentManager.BackStackEntry entry = mFragmentManager.getBackStackEntryAt(i);
          if (entry != null) {
            FragUrlRecord record = recordMgr.findRecord(entry.getName());
            if (record != null) {
              records.add(record);
            }
            entry.getName();
          }
        }
        // Records whose entry name no longer appears in the back stack are dropped by swapping in
        // the rebuilt list.
        recordMgr.lstRecords = records;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    RocketRouterRecordManager.getInstance().markRouterStart();
    RocketRouterRecordManager.getInstance().setContainerType("h5");
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_lazada_web);
    mContext = this;
    mFragmentManager = getSupportFragmentManager();
    int backCount = mFragmentManager.getBackStackEntryCount();
    // Entries the FragmentManager restored from saved state are popped, so the back stack starts
    // empty like the freshly created mFragUrlRecordMgr and mPageStackManager.
    if (backCount > 0) {
      mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    mFragmentManager.addOnBackStackChangedListener(this);
    // Must exist before loader runs, since loader reads and pushes onto it.
    mPageStackManager = new PageStackManager();

    Intent intent = getIntent();
    loader(intent);
    com.ali.ha.fulltrace.c_2.g(TAG, "-onCreate,getDataString:" + (intent != null ? intent.getDataString() : "null"));
    UTTeamWork utTeamWork = UTTeamWork.getInstance();
    utTeamWork.startExpoTrack(this);

    // poplayer
    {
      // The poplayer receives the decoded "__original_url__" query parameter of the intent data;
      // with no data, or when decoding throws UnsupportedEncodingException, it gets a null uri.
      Uri intentData = intent != null ? intent.getData() : null;
      Uri uri = null;
      if (intentData != null) {
        try {
          uri = Uri.parse(IntentUtils.urlDecode(intentData.getQueryParameter("__original_url__")));
        } catch (UnsupportedEncodingException ignored) {
        }
      }

      // set up PoplayerComponent
      PoplayerComponent component = new PoplayerComponent();
      component.attach(this);
      PoplayerComponent.PoplayerParams params = new PoplayerComponent.PoplayerParams();
      params.reset();
      params.setUri(uri);
      component.setParams(params);
      mPoplayerComponent = component;

      mPoplayerComponent.start();
    }

    StatusBarHelper.setStatusBarDefault(this);
    // The receiver registered here is unregistered in onDestroy.
    registerBR();
  }

  /**
   * Turns an intent into a displayed page. Any Throwable is caught and reported through
   * CrashReporter with the intent data and the source URL, so a failure or an early return leaves
   * no new fragment; when none is shown at all, onStop later finishes the activity.
   */
  private void loader(Intent intent) {
    if (null == intent) {
      return;
    }

    String originUrl = null;
    try {
      Bundle arguments = new Bundle();
      Uri intentUri = intent.getData();
      // A missing data Uri throws here and lands in the outer catch, which reports it.
      String path = intentUri.getPath();
      // Defaults to 48 when the extra is absent; only the value 49 takes the branch that reads the
      // URL from the raw extra.
      byte urlFrom = intent.getByteExtra("_urlfrom_", (byte) 48);

      boolean isFromWeb = false;
      // Any flag combination other than exactly FLAG_ACTIVITY_NO_HISTORY counts as from web,
      // including one that contains that flag plus others; isFromWeb later decides whether a
      // back-stack entry is made.
      if (intent.getFlags() != Intent.FLAG_ACTIVITY_NO_HISTORY) {
        isFromWeb = true;
      }
      mOriginUrlFromIntent = intent.getStringExtra("__original_url__");
      boolean needUrlEncode;
      // With 49 the URL comes from the extra and is decoded only if "needUrlEncode" is set;
      // otherwise it comes from the data's query parameter and is always decoded.
      if (urlFrom == 49) {
        originUrl = intent.getStringExtra("__original_url__");
        needUrlEncode = intent.getBooleanExtra("needUrlEncode", false);

        // 追加预取参数
        try {
          // Copies "wh_prefetch" from the decoded query parameter into originUrl, replacing an
          // existing value or appending one; any exception here leaves originUrl unchanged.
          Uri originUri = Uri.parse(IntentUtils.urlDecode(intentUri.getQueryParameter("__original_url__")));
          String nextPrefetchUrl = originUri.getQueryParameter("wh_prefetch");
          // A substring test, so "wh_prefetch" anywhere in the URL, not only as a parameter name,
          // selects the replace path.
          if (originUrl.contains("wh_prefetch")) {
            originUrl = PrefetchHelper.setQueryParameter(originUrl, "wh_prefetch", nextPrefetchUrl);
          } else {
            Uri.Builder prefetchUriBuilder = Uri.parse(originUrl).buildUpon();
            prefetchUriBuilder.appendQueryParameter("wh_prefetch", nextPrefetchUrl);
            Uri prefetchUri = prefetchUriBuilder.build();
            originUrl = prefetchUri.toString();
          }
        } catch (Exception e) {
        }
      } else {
        originUrl = intentUri.getQueryParameter("__original_url__");
        needUrlEncode = true;
      }

      // A decode failure keeps the still-encoded string.
      if (needUrlEncode) {
        try {
          originUrl = IntentUtils.urlDecode(originUrl);
        } catch (Throwable e) {
        }
      }
      Class<? extends Fragment> fragmentClass;
      // Only this path chooses among fragment classes and sends the display event; every other
      // path uses LazadaRocketH5Fragment.
      if (TextUtils.equals(path, "/_lzd_rocket_h5_")) {
        String flag = intent.getStringExtra("flag");
        /**
         * 记录埋点开关 */
        TrackingUtil.setEnabled(intent.getBooleanExtra("enableTrack", false));

        // 兜底降级：原生容器还未初始化完成时，匹配配置的地址用webview加载
        UCCoreInitManager manager = UCCoreInitManager.getInstance();
        // Fallback used while UCCoreInitManager reports preload not done and the URL matches the
        // configured pattern: an "uc_downgrade" event is sent and DefaultZaldelioWebFragment is
        // used.
        if (!manager.isPreloadDone() && shouldUseWVWebView(originUrl)) {
          Map<String, String> hitBuilderInfoMap = new UTOriginalCustomHitBuilder(
              "Web",
              19999,
              "uc_downgrade",
              originUrl,
              "",
              null
          ).build();

          UTAnalytics.getInstance().getDefaultTracker().send(hitBuilderInfoMap);

          fragmentClass = DefaultZaldelioWebFragment.class;
        } else {
          // h5 pay
          try {
            // The intent's own "flag" extra is checked first, then the "flag" parameter of the
            // decoded original URL; either makes a pay page and sets isFromWeb, which still needs
            // isNew later to keep a back-stack entry.
            if (isPay(flag)) {
              fragmentClass = LazadaRocketPayH5Fragment.class;
              isFromWeb = true;
            } else {
              Uri originUri = Uri.parse(IntentUtils.urlDecode(intentUri.getQueryParameter("__original_url__")));
              String originflag = originUri.getQueryParameter("flag");
              if (isPay(originflag)) {
                isFromWeb = true;
                fragmentClass = LazadaRocketPayH5Fragment.class;
              } else {
                // pre-hot or pre-rendered page
                if (isOpenPreFragment(originUri)) {
                  if (PreHotHelper.getInstance().isEnabled()) {
                    fragmentClass = LazadaRocketPreFragment.class;
                  } else if (PreRenderHelper.getInstance().isH5PreRenderEnabled()) {
                    fragmentClass = LazadaRocketPreFragment.class;
                  } else {
                    fragmentClass = LazadaRocketH5Fragment.class;
                  }
                } else {
                  fragmentClass = LazadaRocketH5Fragment.class;
                }
              }
            }
          } catch (Exception e) {
            // Any exception while inspecting the original URL falls back to the plain H5 fragment.
            fragmentClass = LazadaRocketH5Fragment.class;
          }
        }

        String pageType;
        // Maps the chosen class to the tracked page type; DefaultZaldelioWebFragment is reported
        // as "unknown".
        if (fragmentClass == LazadaRocketH5Fragment.class) {
          pageType = "LzRocH5";
        } else if (fragmentClass == LazadaRocketPreFragment.class) {
          pageType = "LzRocMcf";
        } else if (fragmentClass == LazadaRocketPayH5Fragment.class) {
          pageType = "LzRocPay";
        } else {
          pageType = "unknown";
        }
        RocketUploadCenter.trackH5Display(pageType, originUrl);

      } else {
        fragmentClass = LazadaRocketH5Fragment.class;
      }
      TrackingUtil.trackLoader(String.valueOf(fragmentClass));
      // Normalization splits three ways: no scheme gets the j_2.c scheme, the "lazada" scheme is
      // rewritten below, and any other scheme passes through updateDragonUri.
      Uri originalUri = Uri.parse(originUrl);
      String scheme = originalUri.getScheme();
      if (TextUtils.isEmpty(scheme)) {
        originalUri = originalUri.buildUpon().scheme(j_2.c).build();
      } else if (TextUtils.equals(scheme, "lazada")) {
        // A "lazada" URL missing host or path makes loader return with nothing shown.
        String authority = originalUri.getHost();
        if (TextUtils.isEmpty(authority)) {
          return;
        }

        String url = originalUri.getPath();
        if (TextUtils.isEmpty(url)) {
          return;
        }

        Uri.Builder uriBuilder = originalUri.buildUpon();
        if (url.startsWith(URL_LAZADA_WEB)) {
          String[] paths = url.split(URL_PATH_SPLIT);
          if (paths == null) {
            return;
          }

          int len = paths.length;
          // A path of just "/web" splits to ["", "web"], length 2, and returns.
          if (len < 3) {
            return;
          }

          String country = paths[2];
          if (TextUtils.isEmpty(country)) {
            return;
          }

          String domain = Country.valueOfCode(authority.toLowerCase()).getDomain(country.toLowerCase() + ".lazada");

          if (TextUtils.isEmpty(domain)) {
            return;
          }
          uriBuilder.authority(domain);
          StringBuffer pathBuilder = new StringBuffer();
          for (int i = 3; i < len; i++) {
            pathBuilder.append(paths[i]);
            if (i < (len - 1)) {
              pathBuilder.append(URL_PATH_SPLIT);
            }
          }
          uriBuilder.path(pathBuilder.toString());
        }

        uriBuilder.scheme(j_2.c);

        // Unless wh_weex is true, "hybrid=1" is added when absent and the fragment is forced to
        // LazadaRocketH5Fragment, overriding the choice made above.
        if (!originalUri.getBooleanQueryParameter("wh_weex", false)) {
          if (TextUtils.isEmpty(originalUri.getQueryParameter("hybrid"))) {
            uriBuilder.appendQueryParameter("hybrid", "1");
          }

          fragmentClass = LazadaRocketH5Fragment.class;
        }

        originalUri = uriBuilder.build();
      } else {
        originalUri = updateDragonUri(intent, originalUri, scheme);
      }

      try {
        String uriStr = originalUri.toString();
        String host = originalUri.getHost();
        String uriScheme = originalUri.getScheme();
        // A URI like "<j_2.c>:/a.com/x" parses with no host; turning the first ":/" into "://"
        // makes "a.com" parse as the host for the domain checks.
        if (host == null && uriScheme != null && uriScheme.equals(j_2.c)) {
          // 没有host时，补全"://"后再取host
          Uri tempAfter = Uri.parse(uriStr.replaceFirst(
              j_2.c + ":/",
              j_2.c + "://"
          ));
          host = tempAfter.getHost();

        }
        // When either check returns true, loader flags the domain and returns before any
        // transaction. An exception inside this block skips the checks and loading continues.
        if (WebDomainUtil.isAllowedUrl(host) || isBlackUrl(originalUri)) {
          isHitBlackDomain = true;
          return;
        }
      } catch (Throwable e) {
      }
      String navbarVisible = originalUri.getBooleanQueryParameter("wx_navbar_transparent", false) ? "true" : "false";

      // "wxvNoHistory=true" yields isNew "false", which forces isFromWeb false below, so the page
      // replaces the current one without a back-stack entry.
      String isNew = originalUri.getBooleanQueryParameter("wxvNoHistory", false) ? "false" : "true";
      boolean hideRMenus = originalUri.getBooleanQueryParameter("hideRMenus", false);

      updateBackUrl(originalUri);

      // The final isFromWeb is the earlier value AND isNew.
      if (isFromWeb && "true".equalsIgnoreCase(isNew)) {
        isFromWeb = true;
      } else {
        isFromWeb = false;
      }

      String url = originalUri.toString();
      // These arguments reach only a newly instantiated fragment; a reused page keeps the
      // arguments it was created with.
      arguments.putString("__original_url__", url);
      arguments.putByte("_from_web_activity_", (byte) 49);
      arguments.putBoolean("wx_navbar_transparent", "true".equalsIgnoreCase(navbarVisible));
      arguments.putBoolean("hideRMenus", hideRMenus);

      // The reuse lookup by "unique-bizid" happens only for LazadaRocketH5Fragment pages with a
      // non-empty id.
      String bizID = originalUri.getQueryParameter("unique-bizid");
      boolean needReload = false;
      String reloadValue = originalUri.getQueryParameter("needReload");
      if (!TextUtils.isEmpty(reloadValue)) {
        // Only the exact value "1" turns reload on.
        needReload = reloadValue.equals("1");
      }
      PageStackManager stackManager = mPageStackManager;

      int index = -1;

      if (fragmentClass == LazadaRocketH5Fragment.class && !TextUtils.isEmpty(bizID)) {
        index = stackManager.findPageIndex(bizID);
      }

      // "open" is sent for every load, even with a null bizID; "hit" follows only when an existing
      // page is reused.
      PageStackManager.sendPageTrackEvent(bizID, "open");
      Fragment fragment;
      // Reuse needs a found index and the g_2 check to pass; otherwise a new fragment is
      // instantiated from fragmentClass with the arguments.
      if (index >= 0 && g_2.isUniquePageEnabled()) {
        fragment = mPageStackManager.reusePage(index);
        PageStackManager.sendPageTrackEvent(bizID, "hit");
      } else {
        fragment = Fragment.instantiate(mContext, fragmentClass.getName(), arguments);
      }

      // When clear_stack handling already committed the page, loader stops here: no back-stack
      // entry, record or page-stack push.
      if (checkIfClearLastActivity(originalUri, fragment)) {
        return;
      }
      FragmentTransaction transaction = mFragmentManager.beginTransaction();

      if (isFromWeb) {

        // The entry name "<class>:<id>" is also the FragUrlRecord name, letting onBackStackChanged
        // match records to surviving entries.
        String strClassSimpleName = String.format("%s:%s", fragmentClass.toString(), generateID());

        transaction.replace(R.id.lazada_content, fragment, FRAGMENT_TAG);
        transaction.addToBackStack(strClassSimpleName);
        transaction.commitAllowingStateLoss();

        // The record keeps originUrl as decoded and prefetch-edited, not the final normalized url;
        // the raw extra, possibly null when the URL came from intent data, is added to its URL
        // list.
        FragUrlRecord lastRecord = new FragUrlRecord(strClassSimpleName, originUrl);

        String rawOriginalUrl = intent.getStringExtra("__original_url__");
        lastRecord.lstUrls.add(rawOriginalUrl);
        synchronized (mFragUrlRecordMgr) {
          mFragUrlRecordMgr.lstRecords.add(lastRecord);
        }

        // Pages are pushed only in this branch, so mPageStackManager grows in step with back-stack
        // entries, and onBackPressed pops both together.
        mPageStackManager.push(fragment, bizID, needReload);
      } else {
        // Without history the shown fragment is replaced and no back entry is left to return to.
        transaction.replace(R.id.lazada_content, fragment, FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
      }
      if (fragmentClass == LazadaRocketH5Fragment.class) {
        // Only plain H5 pages pre-connect, using the final normalized URL.
        LazadaRequest.preConnect(url);
      }
    } catch (Throwable e) {
      // The nested catch keeps a failure while reporting from escaping loader.
      try {
        Map<String, Object> extra = new HashMap<>();
        extra.put("uri", intent.getData());
        extra.put("sourceurl", originUrl);
        CrashReporter.reportException(getApplicationContext(), "webactivity", "", e, null, extra);
      } catch (Throwable ee) {
      }
    }
  }

  /**
   * True when the URL carries a non-empty "wh_pid", is already pre-rendered, or PreHotHelper
   * decides it should be pre-heated.
   */
  private boolean isOpenPreFragment(Uri originUri) {
    String originalUrl = "";
    if (originUri != null) {
      originalUrl = originUri.toString();
    }
    String wh_pid = originUri.getQueryParameter("wh_pid");
    if (!TextUtils.isEmpty(wh_pid)) {
      return true;
    }
    PreRenderHelper preRenderHelper = PreRenderHelper.getInstance();
    if (preRenderHelper.isPreRendered(originalUrl)) {
      return true;
    }
    return !TextUtils.isEmpty(originalUrl) && PreHotHelper.getInstance().shouldPreHot(originalUrl, null, false);
  }

  /**
   * Reads "wxvBackURL" and keeps it only if UrlCheckUtil accepts it. With "wxvBUFU=true" an empty
   * or missing value that passed the check is stored as is, replacing any earlier back URL;
   * onBackPressed opens mBackUrl only when it is non-empty.
   */
  private void updateBackUrl(Uri uri) {
    try {
      String url = uri.getQueryParameter("wxvBackURL");
      if (!UrlCheckUtil.isUrlAllowed(this, url)) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG, "updateBackUrl not trusted url, don't set backUrl " + url);
        return;
      }
      boolean bufu = uri.getBooleanQueryParameter("wxvBUFU", false);
      if (!TextUtils.isEmpty(url) || bufu) {
        mBackUrl = url;
      }
    } catch (Throwable e) {
    }
  }

  /**
   * The receiver is created once and reused across registrations. It ignores a "count" larger than
   * the back-stack size and otherwise replays onBackPressed that many times; for example, count 2
   * with 3 entries gives two back presses, and a missing count gives none.
   */
  private void registerBR() {
    if (mBackReceiver == null) {
      mBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          int count = intent.getIntExtra("count", 0);
          if (count > mFragmentManager.getBackStackEntryCount()) {
            return;
          }
          for (int i = 0; i < count; i++) {
            onBackPressed();
          }
        }
      };
    }

    IntentFilter filter = o_2.b("backToSpecifiedPage");
    LocalBroadcastManager.getInstance(this).registerReceiver(mBackReceiver, filter);
  }

  /**
   * Boolean.valueOf yields true only for "true" in any case, so the default "" or any other value
   * disables the blacklist check.
   */
  private boolean isBlackUrl(Uri uri) {
    Boolean isCheck = Boolean.valueOf(RemoteConfigSys.getInstance().getConfig(
        "url_check_switch",
        "is_check",
        ""
    ).getValue());
    if (!isCheck) {
      return false;
    }
    return WVServerConfig.isBlackUrl(uri.toString());
  }

  private Uri updateDragonUri(Intent intent, Uri originalUri, String scheme) {
    Uri result = originalUri;
    try {
      boolean isHttpsForceEnabled = TextUtils.equals(j_2.c, "https");
      if (isHttpsForceEnabled && intent.getBooleanExtra("__from_dragon__", false) && TextUtils.equals(scheme, "http")) {
        String rawOriginalUrl = intent.getStringExtra("__original_url__");
        if (TextUtils.isEmpty(rawOriginalUrl)) {
          return result;
        }
        Uri theOriginalUriInHttp = Uri.parse(rawOriginalUrl);
        if (TextUtils.isEmpty(theOriginalUriInHttp.getScheme())) {
          Uri.Builder correctOriginalUriBuilder = theOriginalUriInHttp.buildUpon();
          String httpType = RemoteConfigSys.getInstance().getString(
              "laz_performace_config",
              "default_http",
              "true"
          );
          if ("true".equals(httpType)) {
            correctOriginalUriBuilder.scheme("http");
          } else {
            correctOriginalUriBuilder.scheme("https");
          }
          Uri theOriginalUriInHttpWithProtocol = correctOriginalUriBuilder.build();
          if (result.equals(theOriginalUriInHttpWithProtocol)) {
            correctOriginalUriBuilder.scheme("https");
            result = correctOriginalUriBuilder.build();
          } else {
            Map<String, String> hitBuilderInfoMap = new UTOriginalCustomHitBuilder(
                "Web",
                19999,
                "https_downgrade",
                rawOriginalUrl,
                result.toString(),
                null
            ).build();

            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilderInfoMap);
          }
        }
      }
      try {
        String before = originalUri.toString();
        String after = result.toString();
        after.length();
        before.length();
      } catch (Throwable e) {
      }
    } catch (Throwable throwable) {
    }

    return result;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Permission results go only to the fragment tagged FRAGMENT_TAG.
    Fragment fragment = getActiveFragment();
    if (fragment != null) {
      fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Acts only on "clear_stack=1". If fragments exist, the page replaces them without a back-stack
   * entry and true stops loader. If none exist, the second-to-last tracked activity is finished
   * when more than 2 are tracked and its name lacks both excluded names (with 4 tracked, index 2
   * is finished), and false lets loader continue.
   */
  private boolean checkIfClearLastActivity(Uri uri, Fragment fragment) {
    String clearStack = uri.getQueryParameter("clear_stack");
    if ("1".equals(clearStack)) {
      FragmentTransaction transaction = mFragmentManager.beginTransaction();
      List<Fragment> fragments = mFragmentManager.getFragments();
      int fragmentsSize = fragments.size();
      if (fragments.size() > 0) {
        transaction.replace(R.id.lazada_content, fragment, FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
        return true;
      } else {
        List<Activity> activities = LifecycleManager.getInstance().getActivityTasks();
        int activitiesSize = activities.size();
        if (activitiesSize > 2) {
          Activity activity = activities.get(activitiesSize - 2);
          if (activity != null) {
            activity.getLocalClassName();
            String name = activity.getLocalClassName();
            if (!name.contains("MainTabActivity") && !name.contains("EnterActivity")) {
              activity.finish();
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Matches only the exact, case-sensitive values "tempWebview" or "payWebView"; null or empty
   * gives false.
   */
  private boolean isPay(String flag) {
    boolean ispay = false;
    if (!TextUtils.isEmpty(flag)) {
      if (
          (TextUtils.equals(flag, "tempWebview") || TextUtils.equals(flag, "payWebView"))) {
        ispay = true;
        com.ali.ha.fulltrace.c_2.g(TAG, "ispay 为true " );
      }
    }

    return ispay;
  }

  /**
   * 根据orange配置的正则判断该url是否降级用WebView加载
   */
  private boolean shouldUseWVWebView(String url) {
    // The pattern comes from config with "slide-to-verify" as the default; find() matches anywhere
    // in the URL, and an empty config value disables the fallback.
    String slideToVerify = OrangeConfig.getInstance().getConfig("domain_trusted", "uc_downgrade", "slide-to-verify");
    if (TextUtils.isEmpty(slideToVerify)) {
      return false;
    }
    Pattern pattern = Pattern.compile(slideToVerify);
    return pattern.matcher(url).find();
  }

  @Override
  public void finish() {
    super.finish();
    // The shared config status is set and the exit animation applied after super.finish.
    WVCommonConfig.commonConfig.packageAppStatus = 2;
    overridePendingTransition(R.anim.laz_slide_left_in, R.anim.laz_slide_left_out);
  }

  @Override
  protected void onDestroy() {
    try {
      // A failure in the base class teardown is only logged, so the cleanup below still runs.
      super.onDestroy();
    } catch (Throwable t){
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(TAG , "onDestroy", t);
    }
    if (mPageStackManager != null) {
      mPageStackManager.clear();
    }

    if (this.mPoplayerComponent != null) {
      this.mPoplayerComponent.stop();
    }

    TrackingUtil.setEnabled(false);
    LazadaNetwork.getInstance().setContext(null);
    unregisterBR();
    // Removes interceptors bound to this activity or to no activity; i-- keeps the index on the
    // element that slid into the removed slot, so for [this, B] B is still checked.
    for (int i = 0; i < InterceptorRegistry.listeners.size(); i++) {
      BackInterceptor interceptor = InterceptorRegistry.listeners.get(i);
      Activity contextActivity = interceptor.getContext();
      if (contextActivity == null || this == contextActivity) {
        InterceptorRegistry.listeners.remove(interceptor);
        i--;
      }
    }
  }

  private void unregisterBR() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mBackReceiver);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // for deeplink,getIntent() always return the first intent, not the new intent.
    // here temp save new intent to the activity to let getIntent get the right intent.
    this.setIntent(intent);
    loader(this.getIntent());
    RocketNavigationBarInteractionMgr.getInstance().register(this);
  }

  public void hideSoftWindow() {
    try {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      View view = getCurrentFocus();
      // Hides the keyboard only when a view has focus and the input method is active; errors are
      // swallowed.
      if (view != null && inputMethodManager.isActive()) {
        inputMethodManager.hideSoftInputFromWindow(
            view.getWindowToken(),
            0
        );
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  protected void onPause() {
    try {
      RocketNavigationBarInteractionMgr.getInstance().unregister(mContext);
      LinkLauncherManager.Companion.getInstance().onLandingPageLeave();
      super.onPause();
      hideSoftWindow();
      Fragment fragment = getActiveFragment();
      if (mPoplayerComponent != null) {
        mPoplayerComponent.pause();
      }
      LazadaNetwork.getInstance().setContext(null);
      // A pay fragment that reports it needs closing has one back-stack entry popped,
      // asynchronously, when the activity pauses.
      if (!(fragment instanceof LazadaRocketPayH5Fragment)) {
        return;
      }
      LazadaRocketPayH5Fragment payFragment = (LazadaRocketPayH5Fragment) fragment;
      if (!payFragment.ifNeedClose()) {
        return;
      }
      int backCount = mFragmentManager.getBackStackEntryCount();
      if (backCount > 0) {
        mFragmentManager.popBackStack();
      }
    } catch (Throwable e) {
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    RocketNavigationBarInteractionMgr.getInstance().register(this);
    // The network layer holds this activity only between onResume and onPause, and it is also
    // cleared in onDestroy.
    LazadaNetwork.getInstance().setContext(this);
  }

  @Override
  protected void onStop() {
    try {
      super.onStop();
      Fragment fragment = getActiveFragment();
      // Finishes an activity left with no tagged fragment, for example after loader returned early
      // or failed.
      if (fragment == null && !isFinishing()) {
        finish();
      }
    } catch (Throwable e) {
    }
  }

  public Fragment getActiveFragment() {
    return mFragmentManager.findFragmentByTag(FRAGMENT_TAG);
  }

  public void reloadCurrentPage() {
    Fragment fragment = getActiveFragment();
    if (fragment instanceof DefaultRocketWebFragment) {
      ((DefaultRocketWebFragment) fragment).reload();
    }
  }

  @Override
  public String getTopUrl() {
    try {
      if (mFragmentManager != null) {
        List<Fragment> frgArr = mFragmentManager.getFragments();
        if (frgArr != null && frgArr.size() > 0) {
          Fragment fragment = frgArr.get(frgArr.size() - 1);
          if (fragment instanceof DefaultRocketWebFragment) {
            return ((DefaultRocketWebFragment) fragment).getTopUrl();
          }
        }
      }
    } catch (Exception e) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(TAG, "get top url error:", e);
    }
    return "";
  }

  public Boolean isTopPayWeb() {
    try {
      if (mFragmentManager != null) {
        List<Fragment> frgArr = mFragmentManager.getFragments();
        if (frgArr != null && frgArr.size() > 0) {
          Fragment fragment = frgArr.get(frgArr.size() - 1);
          // Like getTopUrl, judges the last fragment in getFragments; false when there are none or
          // on error.
          return fragment instanceof LazadaRocketPayH5Fragment;
        }
      }
    } catch (Exception e) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(TAG, "get top url error:", e);
    }
    return false;
  }

  public void showLoading() {
    if (null == mLoadingDialog) {
      mLoadingDialog = new LoadingDialog(this);
    }
    mLoadingDialog.show();
  }

  public void dismissLoading() {
    if (null != mLoadingDialog) {
      // hide keeps the dialog object for the next showLoading.
      mLoadingDialog.hide();
    }
  }

  public PageStackManager getStackManager() {
    return mPageStackManager;
  }


  @Override
  public String getOriginUrlFromIntent() {
    return mOriginUrlFromIntent;
  }

  private boolean enableUriFlag() {
    // Treats only "1" as enabled, which is also the default when the config has no value.
    return "1".equals(RemoteConfigSys.getInstance().getString(
        "payment_native",
        "enableUriFlag",
        "1"
    ));
  }

  @Override
  public boolean navigateUpTo(Intent upIntent) {
    return super.navigateUpTo(upIntent);
  }

  private int generateID() {
    // Post-increment, so the first id handed out is 1.
    return mFrgCreatedID++;
  }

  private BroadcastReceiver mBackReceiver = null;

  /**
   * for interceptor
   */
  private boolean intercepted() {
    // Any registered interceptor that can handle this activity stops the back press.
    for (BackInterceptor interceptor : InterceptorRegistry.listeners) {
      if (interceptor != null && interceptor.canHandle(this)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Interceptors are asked only when the page is a DefaultRocketWebFragment showing its close
   * control. A BackPressController whose allowBackPressed returns true ends handling here. With
   * more than one entry, one is popped, then entries whose page-stack top is reused keep being
   * popped, finishing at the root; for 3 entries and pages [P1, P2 reused, P3], one press leaves 1
   * entry and [P1]. With one entry or none, the activity finishes with RESULT_OK and opens
   * mBackUrl if set.
   */
  @Override
  public void onBackPressed() {
    try {
      Fragment fragment = getActiveFragment();

      if (fragment != null) {
        if (fragment instanceof DefaultRocketWebFragment && ((DefaultRocketWebFragment) fragment).isShowClose()) {
          if (intercepted()) {
            return;
          }
        }

        if (fragment instanceof BackPressController) {
          int backCount = mFragmentManager.getBackStackEntryCount();
          boolean canBack = ((BackPressController) fragment).allowBackPressed();
          if (canBack) {
            return;
          }

          if (backCount > 1) {
            mFragmentManager.popBackStackImmediate();

            mPageStackManager.pop();
            while (mPageStackManager.size() > 0 && mPageStackManager.peek().mIsReused) {
              mPageStackManager.pop();
              mFragmentManager.popBackStackImmediate();
              if (mFragmentManager.getBackStackEntryCount() < 1) {
                // if go back to root, check if need to go to back url
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                if (!TextUtils.isEmpty(mBackUrl)) {
                  Dragon.fromUrl(this, mBackUrl).start();
                }
                break;
              }
            }
          } else {
            // if go back to root, check if need to go to back url
            setResult(Activity.RESULT_OK, getIntent());
            finish();
            if (!TextUtils.isEmpty(mBackUrl)) {
              Dragon.fromUrl(this, mBackUrl).start();
            }
          }
        }
      } else if (isHitBlackDomain) {
        finish();
      }

    } catch (Throwable e) {
    }
  }

}
