/*
 * Sets up the Phenix image pipeline, image-strategy support and free-traffic state for the given
 * Application, and afterwards answers URL-rewriting questions from static state. Each init method
 * does a different subset of the work: cache sizes and build(), pexode setup with a WebP
 * switch-off on API 28, a flow monitor, and an IImageStrategySupport whose config lookups fall
 * back to the built-in strategyDefaults. Orange config listeners for the image-strategy and
 * free-flow namespaces refresh the shared static maps, path sets, default scheme and flags on each
 * update. The image-strategy listener also stores unified-converge settings, which
 * initUnifiedConverge reads on its next run. The query methods at the end only read this state, so
 * their answers change as config arrives.
 */
package com.zalnotra.android.phenix;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import anet.channel.monitor.NetworkSpeed;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.zalnotra.android.chameleon.loading.LoadingManager;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.common.StartupFeatureManager;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.zalnotra.android.utils.SpUtils;
import com.zalnotra.core.Config;
import com.taobao.orange.OrangeConfig;
import com.taobao.pexode.decoder.WebPConvert;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.tao.image.ImageInitBusinss;

import anet.channel.monitor.NetworkSpeedSampler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

public final class PhenixBootstrap {
  /**
   * Returned by getDefaultScheme; starts as "http" and is overwritten with img_default_scheme on
   * each image-strategy config update.
   */
  private static String defaultScheme;
  /**
   * Maps a host to its free-traffic domain and is swapped wholesale for the parsed freeDomain
   * config; folderFindDnsDomain lowercases the host before the lookup, so keys with capitals never
   * match.
   */
  private static Map<String, String> freeDomains;
  /**
   * Host to special domain from the specialDomain config; the lookup does not lowercase the host.
   */
  private static Map<String, String> specialDomains;
  /**
   * Host to web domain from the webDomain config; the lookup does not lowercase the host.
   */
  private static Map<String, String> webDomains;
  /**
   * Maps a country code to on or off, computed from switchCountry against this device's bucket; a
   * country missing from the map counts as off.
   */
  private static Map<String, Boolean> freeSwitchMap;

  /**
   * Path fragments that mark a picture path as rewritable; seven are seeded below and config
   * updates only add to the set, never remove from it.
   */
  private static final HashSet akamaiPaths;
  /**
   * Fragments that block rewriting even when an akamaiPaths fragment matches; both sets are
   * matched case-insensitively by containsAnyPattern.
   */
  private static final HashSet excludedPaths;
  /**
   * Exact lower-case URLs that isFilebrokerUrl accepts.
   */
  private static final HashSet filebrokerUrls;
  /**
   * Starts true; the initWithOrangeListener listener sets it from filebroker_replace.
   */
  private static boolean filebrokerReplace;
  /**
   * Built-in values for strategy lookups, used when the config has no usable value; see the c()
   * implementations and getStrategyConfig.
   */
  private static final HashMap strategyDefaults;
  /**
   * Used here only to form the -1 "not set" sentinel as ZERO - 1.
   */
  public static final int ZERO = 0;
  /**
   * Assigned only in initUnifiedConverge; the initWithOrangeListener listener writes through it,
   * so initUnifiedConverge must have run before any unified_* value arrives.
   */
  private static SharedPrefUtil prefs;

  /**
   * The country result of refreshFreeStatus; isFreeStatus also requires that free flow is not
   * paused.
   */
  private static boolean freeStatus;

  public static boolean isFilebrokerUrl(String url) {
    // The whole URL is lowercased, then it needs both the filebroker-cdn. substring and an exact
    // entry in filebrokerUrls, so entries must be lower-case to match; a null or empty url gives
    // false.
    if (!TextUtils.isEmpty(url)) {
      url = url.toLowerCase();
      if (url.indexOf("filebroker-cdn.") != -1 && filebrokerUrls.contains(url)) {
        return true;
      }
    }
    return false;
  }

  static {
    // Three defaults are stored: an exclude-path list, a CDN domain list, and domainSwitch "0",
    // which keeps isDomainConfigEnabled false until config says otherwise.
    strategyDefaults = new HashMap();
    strategyDefaults.put("domainConvertExcludePath", "i.mmcdn.cn,cbu01.alicdn.com,.img-cdn.example");
    strategyDefaults.put("aliCdnDomain", ".taobaocdn.com,img.taobao.com,i.mmcdn.cn,.wimg.taobao.com,.alicdn.com,sg-live.img-cdn.example,sg-live-01.img-cdn.example,sg-live-02.img-cdn.example,sg-live-03.img-cdn.example,my-live.img-cdn.example,my-live-01.img-cdn.example,my-live-02.img-cdn.example,my-live-03.img-cdn.example,vn-live.img-cdn.example,vn-live-01.img-cdn.example,vn-live-02.img-cdn.example,vn-live-03.img-cdn.example,ph-live.img-cdn.example,ph-live-01.img-cdn.example,ph-live-02.img-cdn.example,ph-live-03.img-cdn.example,th-live.img-cdn.example,th-live-01.img-cdn.example,th-live-02.img-cdn.example,th-live-03.img-cdn.example,id-live.img-cdn.example,id-live-01.img-cdn.example,id-live-02.img-cdn.example,id-live-03.img-cdn.example,filebroker-cdn.shop-sg.example,filebroker-cdn.shop-vn.example,filebroker-cdn.shop-id.example,filebroker-cdn.shop-th.example,filebroker-cdn.shop-my.example,filebroker-cdn.shop-ph.example,icms-image.img-cdn.example,live-sg-other.storage.example,sg-test-11.img-cdn.example,id-test-11.img-cdn.example,th-test-11.img-cdn.example,ph-test-11.img-cdn.example,my-test-11.img-cdn.example,vn-test-11.img-cdn.example,u.img-cdn.example,gcp-img.img-cdn.example,live-sg-member.storage.example,asc-public.storage.example,asc-public-id.storage.example,img.shop-cdn.example,img.market-cdn.example,fb-es.market-cdn.example");
    strategyDefaults.put("domainSwitch", "0");
    defaultScheme = "http";
    freeDomains = new HashMap();
    specialDomains = new HashMap();
    webDomains = new HashMap();
    freeSwitchMap = new HashMap();
    freeStatus = false;
    filebrokerReplace = true;
    // Seed fragments; for example, the path "/sea-pics/x.jpg" contains "/sea-pics/" and so passes
    // isDomainConvertAkamaiPath.
    akamaiPaths = new HashSet();
    akamaiPaths.add("/p/");
    akamaiPaths.add("/v2/");
    akamaiPaths.add("/skyline/");
    akamaiPaths.add("/resize/");
    akamaiPaths.add("/sea-pics/");
    akamaiPaths.add("/original/");
    akamaiPaths.add("/other/roc/");
    excludedPaths = new HashSet();
    filebrokerUrls = new HashSet();
  }

  /**
   * Full setup, in this order: Phenix context and strategy supplier, cache sizes, scheduler,
   * build(), pexode setup, flow monitor, strategy support, the image-strategy listener plus one
   * direct c() call, activity callback and URL inspector, free-flow listener, and payment utils.
   */
  public static void initFull(Application app) {
    Phenix phenix = Phenix.instance();
    phenix.with(app);
    phenix.setModuleStrategySupplier(new ModuleStrategyProvider());
    PhenixInitTrace.begin();

    boolean enableTaskEvent = true;
    boolean enableStagingEvent = true;
    // The first enabled switch wins. Switch 1 is read from StartupFeatureManager and switches 2
    // and 3 from ConfigHelper. Sizes are in bytes, for example 40 * 1024 * 1024 = 41,943,040; all
    // five are chosen before build() below.
    if (StartupFeatureManager.getInstance().isFeatureEnabled("switch_phenix_cache_size_1")) {
      Phenix.instance().setCacheSizes(
          Integer.valueOf(40 * 1024 * 1024),
          Integer.valueOf(5 * 1024 * 1024),
          Integer.valueOf(15 * 1024 * 1024),
          Integer.valueOf(5 * 1024 * 1024),
          Integer.valueOf(10 * 1024 * 1024));
    } else if (android.taobao.windvane.util.ConfigHelper.isCommonFeatureEnabled("switch_phenix_cache_size_2")){
      Phenix.instance().setCacheSizes(
          Integer.valueOf(50 * 1024 * 1024),
          Integer.valueOf(5 * 1024 * 1024),
          Integer.valueOf(15 * 1024 * 1024),
          Integer.valueOf(5 * 1024 * 1024),
          Integer.valueOf(10 * 1024 * 1024));
    } else if (android.taobao.windvane.util.ConfigHelper.isCommonFeatureEnabled("switch_phenix_cache_size_3")){
      Phenix.instance().setCacheSizes(
          Integer.valueOf(60 * 1024 * 1024),
          Integer.valueOf(8 * 1024 * 1024),
          Integer.valueOf(20 * 1024 * 1024),
          Integer.valueOf(8 * 1024 * 1024),
          Integer.valueOf(15 * 1024 * 1024));
    } else {
      // 使用phenix默认参数
      Phenix.instance().setCacheSizes(null, null, null, null, null);
    }

    TBScheduler4Phenix.setupScheduler(enableTaskEvent, enableStagingEvent);
    phenix.build();
    com.taobao.pexode.a_2.g(new com.taobao.pexode.decoder.a_2());
    com.taobao.pexode.a_2.l(phenix.bytesPoolBuilder().a());
    com.taobao.pexode.a_2.j(app);
    // Only on API 28 exactly (==, not >=), the pexode flag and call are applied and
    // Phenix.NO_USE_WEBP_FORMAT is set.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
      com.taobao.pexode.a_2.f = true;
      com.taobao.pexode.a_2.d();
      Phenix.NO_USE_WEBP_FORMAT = true;
    }

    // The same classifier and analyzer instances are passed both to the compat setup and to the
    // flow monitor, so both sides share them.
    LazadaImageExceptionClassifier consumer = new LazadaImageExceptionClassifier();
    LazadaNetworkAnalyzerExtra analyzer = new LazadaNetworkAnalyzerExtra();
    com.taobao.phenix.compat.b_2.b(app, consumer, analyzer);
    LazadaImageFlowMonitor flow = new LazadaImageFlowMonitor(consumer);
    flow.setNetworkAnalyzerExtra(analyzer);
    flow.setNavigationInfoObtainer(com.taobao.phenix.compat.stat.a_2.c());
    flow.setNonCriticalErrorReporter(new LoadingManager(app));
    // The threshold is 200 * 1024 = 204,800 bytes; it applies in test or debug builds and
    // otherwise for about 2 in 100 init calls (see isWarningSizeEnabled).
    if (isWarningSizeEnabled()) {
      flow.setImageWarningSize(200 * 1024); // 超过200k发报警，只在抽取到的用户生效
    }
    phenix.setImageFlowMonitor(flow);
    PhenixInitTrace.end();

    // Evaluated once and captured, so a() reports the value from init time; it is true only when
    // both checks pass.
    boolean hasLibs = com.taobao.pexode.a_2.a(com.taobao.pexode.mimetype.a_2.b) &&
            com.taobao.pexode.a_2.a(com.taobao.pexode.mimetype.a_2.c);
    IImageStrategySupport strategySupport = new IImageStrategySupport() {
      @Override
      public boolean a() {
        return hasLibs;
      }

      @Override
      public boolean b() {
        // Read fresh on each call; true only while the sampled speed is Slow.
        return NetworkSpeedSampler.getSpeed() == NetworkSpeed.Slow;
      }

      @Override
      public String c(String s, String s1) {
        // Lookup order is the config value, then the built-in default, then the caller's fallback,
        // and a value equal to the fallback is skipped. Example: for key domainSwitch with
        // fallback "1", if config yields "1" it equals the fallback, so the default "0" is
        // returned instead.
        String v = OrangeConfig.getInstance().getConfig("android_image_strategy_config", s, s1);
        if (!TextUtils.isEmpty(v) && !TextUtils.equals(v, s1)) {
          return v;
        }
        v = (String) PhenixBootstrap.strategyDefaults.get(s);
        if (!TextUtils.isEmpty(v) && !TextUtils.equals(v, s1)) {
          return v;
        }
        return s1;
      }
    };

    // The strategy support is in place before the direct c() call and the listener's c() calls
    // below.
    ImageInitBusinss.b(app, strategySupport);

    // Runs on each update of the image-strategy namespace. Domains and paths are merged in rather
    // than replaced, so entries dropped from config stay in effect for the life of the process.
    com.taobao.orange.g_2 listener = new com.taobao.orange.g_2() {
      @Override
      public void onConfigUpdate(String namespace, boolean fromCache) {
        ImageInitBusinss.getInstance().c();

        String akamaiDomain = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "akamaiCdnDomain", "");
        if (!TextUtils.isEmpty(akamaiDomain)) {
          // Expects a JSON object mapping a prefix to a host; both sides are lowercased, and an
          // entry with an empty key or value is skipped.
          Map properties = JSON.parseObject(akamaiDomain, Map.class);
          if (properties != null) {
            Iterator it = ((Set<Entry<String, String>>) properties.entrySet()).iterator();
            while (it.hasNext()) {
              Entry<String, String> entry = (Entry<String, String>) it.next();
              String k = entry.getKey();
              String v = entry.getValue();
              if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                AkamaiDomainRegistry.primaryDomains.put(k.toLowerCase(), v.toLowerCase());
              }
            }
          }
        }

        String akamaiPathStr = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "akamaiPath", "");
        if (!TextUtils.isEmpty(akamaiPathStr)) {
          // Expects a JSON string array; empty entries are skipped because an empty fragment would
          // match every path in containsAnyPattern.
          List<String> paths = JSON.parseObject(akamaiPathStr, new PathListTypeRef().getType());
          if (paths != null) {
            for (String p: paths) {
              if (!TextUtils.isEmpty(p)) {
                akamaiPaths.add(p);
              }
            }
          }
        }

        // When the key is absent the scheme falls back to "http".
        String scheme = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "img_default_scheme", "http");
        PhenixBootstrap.setDefaultScheme(scheme);
      }
    };

    OrangeConfig.getInstance().registerListener(new String[] { "android_image_strategy_config" }, listener);
    // Also called once right away, not only when an update arrives.
    ImageInitBusinss.getInstance().c();

    TUrlImageView.registerActivityCallback(app);
    TUrlImageView.setGlobalFinalUrlInspector(new PhenixUrlInspector());

    registerFreeFlowListener();

    initPaymentUtils();

    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("PhenixInit", "PhenixInit  success");
  }

  /**
   * Registers the free-flow listener and a connectivity-change receiver, then computes the initial
   * status. Both initFull and initWithOrangeListener call it, and each call registers another
   * listener and receiver.
   */
  private static void registerFreeFlowListener() {
    com.taobao.orange.g_2 listener = new com.taobao.orange.g_2() {

      @Override
      public void onConfigUpdate(String namespace, boolean fromCache) {
        // Expected to be a JSON object mapping a country code to a number string.
        String switchCountry = OrangeConfig.getInstance().getConfig("free_flow_control", "switchCountry", "");
        Map map = null;
        try {
          if (!TextUtils.isEmpty(switchCountry)) {
            map = JSON.parseObject(switchCountry, Map.class);
            if (map != null) {
              SharedPreferences sp = LazGlobal.application.getSharedPreferences("sp_imageconfig", Context.MODE_PRIVATE);
              // 随机分桶(0-99)，首次生成后持久化
              int ab = sp.getInt("ab", ZERO - 1);
              if (ab < 0) {
                Random random = new Random();
                ab = random.nextInt(100);
                SpUtils.commitSafely(sp.edit().putInt("ab", ab));
              }
              Map tmp = new HashMap();
              Iterator it = map.entrySet().iterator();
              while (it.hasNext()) {
                Entry<String, String> entry = (Entry<String, String>) it.next();
                String v = entry.getValue();
                int vint = ZERO - 1;
                try {
                  // A value that does not parse stays -1, which no bucket (0-99) is below, so that
                  // country is off.
                  vint = Integer.parseInt(v);
                } catch (Throwable throwable) {
                }
                // A country is on when its value exceeds the bucket, so the value N turns it on
                // for buckets 0..N-1, about N devices in 100. Example: "30" with bucket 25 gives
                // true and with bucket 30 gives false; "100" turns it on for all devices and "0"
                // for none.
                tmp.put(entry.getKey(), vint > ab);
              }
              tmp.toString();
              // The map is replaced only after it is fully built; any exception in this block
              // leaves the previous map in place.
              freeSwitchMap = tmp;
            }
          }
        } catch (Throwable throwable) {
        }
        // Runs even when switchCountry is empty or failed to parse, and re-evaluates against
        // whatever map is current.
        refreshFreeStatus("configchanged");
        String freeDomainValue = OrangeConfig.getInstance().getConfig("free_flow_control", "freeDomain", "");
        // Each domain map is replaced only when its value is non-empty and parses to a non-null
        // map; otherwise the previous map stays.
        if (!TextUtils.isEmpty(freeDomainValue)) {
          try {
            map = JSON.parseObject(freeDomainValue, Map.class);
            if (map != null) {
              freeDomains = map;
            }
          } catch (Throwable throwable) {
          }
        }
        String specialDomainValue = OrangeConfig.getInstance().getConfig("free_flow_control", "specialDomain", "");
        if (!TextUtils.isEmpty(specialDomainValue)) {
          try {
            map = JSON.parseObject(specialDomainValue, Map.class);
            if (map != null) {
              specialDomains = map;
            }
          } catch (Throwable throwable) {

          }
        }
        String webDomainValue = OrangeConfig.getInstance().getConfig("free_flow_control", "webDomain", "");
        if (!TextUtils.isEmpty(webDomainValue)) {
          try {
            map = JSON.parseObject(webDomainValue, Map.class);
            if (map != null) {
              webDomains = map;
            }
          } catch (Throwable throwable) {

          }
        }
      }
    };

    OrangeConfig.getInstance().registerListener(new String[] { "free_flow_control" }, listener);
    // The receiver gets connectivity-change broadcasts; isFreeStatus reads
    // PanelCloseCallback.freeFlowPaused.
    IntentFilter filter = androidx.appcompat.app.o_2.b("android.net.conn.CONNECTIVITY_CHANGE");
    LazGlobal.application.registerReceiver(new PanelCloseCallback(), filter);
    // Initial evaluation; if no switchCountry config has been parsed yet, the map is the empty one
    // from the static block and the result is false.
    refreshFreeStatus("init");
  }

  /**
   * Looks up the current environment country in freeSwitchMap, and a missing country yields false.
   * If an exception occurs, freeStatus keeps its previous value; the result is logged either way.
   */
  public static void refreshFreeStatus(String from) {
    try {
      if (freeSwitchMap != null) {
        I18NMgt mgt = I18NMgt.getInstance(LazGlobal.application);
        String countryCode = mgt.getENVCountry().getCode();
        Boolean one = freeSwitchMap.get(countryCode);
        boolean result = false;
        if (one != null) {
          result = one.booleanValue();
        }
        freeStatus = result;
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("PhenixInit", from + " refreshFreeStatus countryCode=" + countryCode + " mapresult=" + one + " result=" + freeStatus);
      } else {
        freeStatus = false;
      }
    } catch (Throwable throwable) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("PhenixInit", from + " refreshFreeStatus", throwable);
    }
    com.alibaba.netspeed.network.a_2.b(new StringBuilder(android.taobao.windvane.extra.uc.c_2.a(from, " refreshFreeStatus result=")), freeStatus, "PhenixInit");
  }

  /**
   * Reads the converger settings stored by the initWithOrangeListener listener, with defaults when
   * nothing is stored: converge and third-party on, GIF resize and WebP append off. Values are
   * read only here, so a later config update takes effect on the next call.
   */
  public static void initUnifiedConverge(Application app) {
    Phenix phenix = Phenix.instance();
    phenix.with(app);
    phenix.setModuleStrategySupplier(new ModuleStrategyProvider());

    prefs = new SharedPrefUtil(app, "converger_config");
    final boolean unifiedUrlConvergeEnable = prefs.getBoolean("unified_converge_enable", true);
    prefs.getBoolean("unified_third_party_enable", true);
    final boolean unifiedGifResizeEnable = prefs.getBoolean("unified_gif_resize_enable", false);
    final boolean unifiedAppendWebpEnable = prefs.getBoolean("unified_append_webp_enable", false);

    UnifiedDomainConverger.setEnabled(unifiedUrlConvergeEnable);
    TUrlImageView.setAutoSizeGif(unifiedGifResizeEnable);
    TUrlImageView.enableAppendWebp(unifiedAppendWebpEnable);

    // The whitelists are loaded only while converging is enabled; a missing key yields null.
    if (unifiedUrlConvergeEnable) {
      UnifiedDomainConverger.setHostWhitelist(prefs.getStringOrDefault("unified_host_whitelist", null));
      UnifiedDomainConverger.setUrlWhitelist(prefs.getStringOrDefault("unified_url_whitelist", null));
      UnifiedDomainConverger.applyWhitelists();
    }

    PhenixInitTrace.begin();
    final boolean enableTaskEvent = true;
    final boolean enableStagingEvent = true;
    TBScheduler4Phenix.setupScheduler(enableTaskEvent, enableStagingEvent);
    PhenixInitTrace.end();
  }

  /**
   * Pexode setup, payment utils and strategy support, without calling build() or registering any
   * config listener.
   */
  public static void initWebpOnly(Application app) {
    com.taobao.pexode.a_2.g(new com.taobao.pexode.decoder.a_2());
    com.taobao.pexode.a_2.l(Phenix.instance().bytesPoolBuilder().a());
    com.taobao.pexode.a_2.j(app);
    // Same API 28-only branch as in initFull; it also logs whether the WebP convert library is
    // installed.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
      com.taobao.pexode.a_2.f = true;
      com.taobao.pexode.a_2.d();
      Phenix.NO_USE_WEBP_FORMAT = true;
      com.alibaba.netspeed.network.a_2.b(com.ali.ha.fulltrace.a_2.a("webpConvert so installed: "), WebPConvert.sIsSoInstalled, "PhenixInit");
    }

    initPaymentUtils();

    boolean hasLibs = com.taobao.pexode.a_2.a(com.taobao.pexode.mimetype.a_2.b) &&
            com.taobao.pexode.a_2.a(com.taobao.pexode.mimetype.a_2.c);
    IImageStrategySupport strategySupport = new IImageStrategySupport() {
      @Override
      public boolean a() {
        return hasLibs;
      }

      @Override
      public boolean b() {
        return NetworkSpeedSampler.getSpeed() == NetworkSpeed.Slow;
      }

      @Override
      public String c(String s, String s1) {
        String v = OrangeConfig.getInstance().getConfig("android_image_strategy_config", s, s1);
        if (!TextUtils.isEmpty(v) && !TextUtils.equals(v, s1)) {
          return v;
        }
        v = (String) PhenixBootstrap.strategyDefaults.get(s);
        if (!TextUtils.isEmpty(v) && !TextUtils.equals(v, s1)) {
          return v;
        }
        return s1;
      }
    };

    ImageInitBusinss.b(app, strategySupport);
    ImageInitBusinss.getInstance().c();
  }

  /**
   * Sets cache sizes, calls build(), and registers the flow monitor and listeners, without the
   * pexode setup or strategy-support registration that initFull does. Here switch 1 is read from
   * ConfigHelper rather than StartupFeatureManager.
   */
  public static void initWithOrangeListener(Application app) {
    if (android.taobao.windvane.util.ConfigHelper.isCommonFeatureEnabled("switch_phenix_cache_size_1")) {
      Phenix.instance().setCacheSizes(
          Integer.valueOf(40 * 1024 * 1024),
          Integer.valueOf(5 * 1024 * 1024),
          Integer.valueOf(15 * 1024 * 1024),
          Integer.valueOf(5 * 1024 * 1024),
          Integer.valueOf(10 * 1024 * 1024));
    } else if (android.taobao.windvane.util.ConfigHelper.isCommonFeatureEnabled("switch_phenix_cache_size_2")){
      Phenix.instance().setCacheSizes(
          Integer.valueOf(50 * 1024 * 1024),
          Integer.valueOf(5 * 1024 * 1024),
          Integer.valueOf(15 * 1024 * 1024),
          Integer.valueOf(5 * 1024 * 1024),
          Integer.valueOf(10 * 1024 * 1024));
    } else if (android.taobao.windvane.util.ConfigHelper.isCommonFeatureEnabled("switch_phenix_cache_size_3")){
      Phenix.instance().setCacheSizes(
          Integer.valueOf(60 * 1024 * 1024),
          Integer.valueOf(8 * 1024 * 1024),
          Integer.valueOf(20 * 1024 * 1024),
          Integer.valueOf(8 * 1024 * 1024),
          Integer.valueOf(15 * 1024 * 1024));
    } else {
      // 使用phenix默认参数
      Phenix.instance().setCacheSizes(null, null, null, null, null);
    }

    Phenix phenix = Phenix.instance();
    phenix.build();

    LazadaImageExceptionClassifier consumer = new LazadaImageExceptionClassifier();
    LazadaNetworkAnalyzerExtra analyzer = new LazadaNetworkAnalyzerExtra();
    com.taobao.phenix.compat.b_2.b(app, consumer, analyzer);
    LazadaImageFlowMonitor flow = new LazadaImageFlowMonitor(consumer);
    flow.setNetworkAnalyzerExtra(analyzer);
    flow.setNavigationInfoObtainer(com.taobao.phenix.compat.stat.a_2.c());
    flow.setNonCriticalErrorReporter(new LoadingManager(app));
    if (isWarningSizeEnabled()) {
      flow.setImageWarningSize(200 * 1024); // 超过200k发报警，只在抽取到的用户生效
    }
    phenix.setImageFlowMonitor(flow);

    // Does what the initFull listener does, and in addition copies domains into secondaryDomains,
    // sets filebrokerReplace and stores the unified_* settings.
    com.taobao.orange.g_2 listener = new com.taobao.orange.g_2() {
      @Override
      public void onConfigUpdate(String namespace, boolean fromCache) {
        ImageInitBusinss.getInstance().c();

        String akamaiDomain = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "akamaiCdnDomain", "");
        if (!TextUtils.isEmpty(akamaiDomain)) {
          Map properties = JSON.parseObject(akamaiDomain, Map.class);
          if (properties != null) {
            Iterator it = ((Set<Entry<String, String>>) properties.entrySet()).iterator();
            while (it.hasNext()) {
              Entry<String, String> entry = (Entry<String, String>) it.next();
              String k = entry.getKey();
              String v = entry.getValue();
              if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                AkamaiDomainRegistry.primaryDomains.put(k.toLowerCase(), v.toLowerCase());
                AkamaiDomainRegistry.secondaryDomains.put(k.toLowerCase(), v.toLowerCase());
              }
            }
          }
        }

        String akamaiPathStr = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "akamaiPath", "");
        if (!TextUtils.isEmpty(akamaiPathStr)) {
          List<String> paths = JSON.parseObject(akamaiPathStr, new PathListTypeRefAlt().getType());
          if (paths != null) {
            for (String p: paths) {
              if (!TextUtils.isEmpty(p)) {
                akamaiPaths.add(p);
              }
            }
          }
        }

        String scheme = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "img_default_scheme", "http");
        PhenixBootstrap.setDefaultScheme(scheme);

        String filebrokerReplaceProp = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "filebroker_replace", "true");
        // Boolean.valueOf gives true only for "true" in any letter case; any other text turns
        // replacing off, and the default "true" keeps it on.
        filebrokerReplace = Boolean.valueOf(filebrokerReplaceProp);

        // Each unified_* value is written to prefs only when present, so an absent key keeps the
        // stored value. These values are not applied now; initUnifiedConverge reads them back.
        final String unifiedUrlConvergeProp = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "unified_converge_enable", null);
        if (!TextUtils.isEmpty(unifiedUrlConvergeProp)) {
          prefs.putBoolean("unified_converge_enable", Boolean.valueOf(unifiedUrlConvergeProp));
        }
        final String unifiedThirdPartyProp = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "unified_third_party_enable", null);
        if (!TextUtils.isEmpty(unifiedThirdPartyProp)) {
          prefs.putBoolean("unified_third_party_enable", Boolean.valueOf(unifiedThirdPartyProp));
        }
        final String unifiedHostWhitelistProp = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "unified_host_whitelist", null);
        if (!TextUtils.isEmpty(unifiedHostWhitelistProp)) {
          prefs.putString("unified_host_whitelist", unifiedHostWhitelistProp);
        }
        final String unifiedUrlWhitelistProp = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "unified_url_whitelist", null);
        if (!TextUtils.isEmpty(unifiedUrlWhitelistProp)) {
          prefs.putString("unified_url_whitelist", unifiedUrlWhitelistProp);
        }
        final String unifiedGifResizeProp = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "unified_gif_resize_enable", null);
        if (!TextUtils.isEmpty(unifiedGifResizeProp)) {
          prefs.putBoolean("unified_gif_resize_enable", Boolean.valueOf(unifiedGifResizeProp));
        }
        final String unifiedAppendWebpProp = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "unified_append_webp_enable", null);
        if (!TextUtils.isEmpty(unifiedAppendWebpProp)) {
          prefs.putBoolean("unified_append_webp_enable", Boolean.valueOf(unifiedAppendWebpProp));
        }
      }
    };

    OrangeConfig.getInstance().registerListener(new String[] { "android_image_strategy_config" }, listener);

    registerFreeFlowListener();
    TUrlImageView.registerActivityCallback(app);
    TUrlImageView.setGlobalFinalUrlInspector(new PhenixUrlInspector());
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("PhenixInit", "PhenixInit  success");
  }

  /**
   * Pexode, strategy support and payment utils setup without calling build(); the first pexode
   * call made in initWebpOnly is not made here.
   */
  public static void initMinimal(Application app) {
    com.taobao.pexode.a_2.l(Phenix.instance().bytesPoolBuilder().a());
    com.taobao.pexode.a_2.j(app);
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
      com.taobao.pexode.a_2.f = true;
      com.taobao.pexode.a_2.d();
      Phenix.NO_USE_WEBP_FORMAT = true;
      com.alibaba.netspeed.network.a_2.b(com.ali.ha.fulltrace.a_2.a("webpConvert so installed: "), WebPConvert.sIsSoInstalled, "PhenixInit");
    }

    boolean hasLibs = com.taobao.pexode.a_2.a(com.taobao.pexode.mimetype.a_2.b) && com.taobao.pexode.a_2.a(com.taobao.pexode.mimetype.a_2.c);
    IImageStrategySupport strategySupport = new IImageStrategySupport() {
      @Override
      public boolean a() {
        return hasLibs;
      }

      @Override
      public boolean b() {
        return NetworkSpeedSampler.getSpeed() == NetworkSpeed.Slow;
      }

      @Override
      public String c(String s, String s1) {
        String v = OrangeConfig.getInstance().getConfig("android_image_strategy_config", s, s1);
        if (!TextUtils.isEmpty(v) && !TextUtils.equals(v, s1)) {
          return v;
        }
        v = (String) PhenixBootstrap.strategyDefaults.get(s);
        if (!TextUtils.isEmpty(v) && !TextUtils.equals(v, s1)) {
          return v;
        }
        return s1;
      }
    };

    ImageInitBusinss.b(app, strategySupport);

    initPaymentUtils();
    ImageInitBusinss.getInstance().c();
  }

  private static void initPaymentUtils() {
    PaymentFieldUtils.setCallback(new PhenixLogCallback());
    // The environment is 2 in test-entry builds and 3 otherwise.
    PaymentFieldUtils.setEnvironment(Config.TEST_ENTRY ? 2 : 3);
  }

  static void setDefaultScheme(String scheme) {
    defaultScheme = scheme;
  }

  public static String getDefaultScheme() {
    return defaultScheme;
  }

  /** A value of the image strategy config, else its built-in default, else the fallback. */
  static String getStrategyConfig(String key, String fallback) {
    // Unlike the c() lookups, a config value equal to the fallback is returned as is. Example:
    // with no config for domainSwitch and fallback "1", the default "0" is returned.
    String v = OrangeConfig.getInstance().getConfig("android_image_strategy_config", key, "");
    if (TextUtils.isEmpty(v)) {
      v = (String) strategyDefaults.get(key);
    }
    return TextUtils.isEmpty(v) ? fallback : v;
  }

  public static String folderFindDnsDomain(String domain) {
    // A null or empty host gives null; otherwise the host is lowercased before the lookup.
    return !TextUtils.isEmpty(domain) ? freeDomains.get(domain.toLowerCase()) : null;
  }

  public static String folderFindSpecialDnsDomain(String domain) {
    // The lookup is case-sensitive, unlike folderFindDnsDomain.
    return specialDomains != null ? specialDomains.get(domain) : null;
  }

  public static String folderFindWebDnsDomain(String domain) {
    return webDomains != null ? webDomains.get(domain) : null;
  }

  public static boolean isDomainConvertExcludePath(String path) {
    return containsAnyPattern(path, excludedPaths);
  }

  public static boolean isDomainConvertAkamaiPath(String path) {
    return containsAnyPattern(path, akamaiPaths);
  }

  private static boolean containsAnyPattern(String s, HashSet patterns) {
    // Case-insensitive substring test of s against each pattern, returning true on the first hit;
    // for example, "/SEA-PICS/a.jpg" contains "/sea-pics/". An empty s or a null set gives false.
    if (!TextUtils.isEmpty(s) && patterns != null) {
      Iterator it = patterns.iterator();
      while (it.hasNext()) {
        String v = (String)it.next();
        if (TextUtils.indexOf(s.toLowerCase(), v.toLowerCase()) != -1) {
          return true;
        }
      }
    }

    return false;
  }

  public static boolean isFreeStatus() {
    // True only when the country switch is on and PanelCloseCallback has not paused free flow.
    return !PhenixBootstrap.freeStatus ? false : !PanelCloseCallback.freeFlowPaused;
  }

  public static boolean isFilebrokerReplace() {
    return PhenixBootstrap.filebrokerReplace;
  }

  /**
   * Domain rewriting follows the "domainSwitch" image-strategy config ("1" turns it on).
   */
  public static boolean isDomainConfigEnabled() {
    String value = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "domainSwitch",
        (String) strategyDefaults.get("domainSwitch"));
    // "true" in any letter case also enables it; with no config, the default "0" gives false.
    return "1".equals(value) || "true".equalsIgnoreCase(value);
  }

  /**
   * Akamai host configured for the internal host prefix, or null.
   */
  public static String getConfiguredDomain(String key) {
    return AkamaiDomainRegistry.find(key);
  }

  /**
   * Free-traffic domain for the host while free status is on, else null.
   */
  public static String getFreeDomain(String host) {
    // Free status is checked on each call, so the answer follows refreshFreeStatus and the pause
    // flag.
    return isFreeStatus() ? folderFindDnsDomain(host) : null;
  }

  /**
   * A picture path is rewritten when it matches an Akamai path and no excluded path.
   */
  public static boolean matchesPicUrlRule(String path) {
    // Example: "/p/x.jpg" passes when no excluded fragment also appears in the path.
    return isDomainConvertAkamaiPath(path) && !isDomainConvertExcludePath(path);
  }

  public static boolean isFileBrokerCdnEnabled() {
    return isFilebrokerReplace();
  }

  public static boolean isFileBrokerHost(String host) {
    // A prefix check on the lowercased host, so "FileBroker-CDN.x" matches; unlike
    // isFilebrokerUrl, no set entry is needed.
    return !TextUtils.isEmpty(host) && host.toLowerCase().startsWith("filebroker-cdn.");
  }

  public static boolean isFileBrokerPath(String path) {
    // Any non-empty path passes unless an excluded fragment matches; akamaiPaths is not consulted.
    return !TextUtils.isEmpty(path) && !isDomainConvertExcludePath(path);
  }

  private static boolean isWarningSizeEnabled() {
    // Always true in test or debug builds. Otherwise nextInt(100) < 2 hits only on 0 and 1, about
    // 2 calls in 100; the draw is new on each call and is not stored.
    return Config.TEST_ENTRY || Config.DEBUG || new Random(System.currentTimeMillis()).nextInt(100) < 2;
  }
}
