/*
 * Performs one-time PHA setup for an application. It sets the context, initializes the resource
 * cache, builds a PhaConfig that wires in the JS engine handler, monitor, tracker, resource cache,
 * image loader, container provider, tab container, WMLogAdapter and AppMonitorReporter, and hands
 * that config to PhaManager. It then passes the prefetch handler to the prefetch library,
 * registers two bridge classes, marks PhaManager initialized and updates the first-launch
 * preference. A static AtomicBoolean lets the body run at most once per process, even under
 * concurrent calls. Any Throwable during setup is swallowed, which leaves setup incomplete while
 * the flag stays set.
 */
package com.zalnotra.android.rocket.pha.ui;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.rocket.monitor.RocketUploadCenter;
import com.zalnotra.android.rocket.pha.core.PhaConfig;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerProvider;
import com.zalnotra.android.rocket.pha.core.rescache.ResCache;
import com.zalnotra.android.rocket.pha.core.rescache.ResCacheManager;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerHolder;
import com.zalnotra.android.rocket.pha.impl.DefaultTabContainerFactory;
import com.zalnotra.android.rocket.pha.impl.PhaPreferenceHelper;
import com.zalnotra.android.rocket.pha.impl.ToolbarStyler;
import com.zalnotra.android.rocket.pha.ui.jsbridge.PHABridge;
import com.zalnotra.android.rocket.pha.ui.jsbridge.PHAJSBridge;
import com.zalnotra.android.rocket.pha.ui.jsengine.JSEngineHandlerImpl;
import com.zalnotra.android.rocket.pha.ui.phacontainer.PageTracker;
import com.zalnotra.android.rocket.pha.ui.phacontainer.PhenixImageLoader;
import com.zalnotra.android.rocket.pha.ui.tabcontainer.DefaultTabContainerConfig;
import com.zalnotra.core.Config;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Initialize PHA
 *
 */

@SuppressWarnings({"unused", "rawtypes"})
public final class PhaInitializer {
  // Set before the work starts and never reset, so a setup that throws is not retried by later
  // calls.
  private static volatile AtomicBoolean initialized = new AtomicBoolean(false);

  public static void init(Application application) {
    // Fast path for repeated calls. The compareAndSet below is what guarantees a single run when
    // two threads both pass this check.
    if (initialized.get()) {
      return;
    }
    LazGlobal.getCurrProcessName();
    application.getPackageName();
    initialized.get();

    if (initialized.compareAndSet(false, true)) {
      try {
        // If PhaManager was already initialized elsewhere, everything below is skipped, including
        // the first-launch bookkeeping.
        if (PhaManager.getInstance().isInitialized()) {
          return;
        }

        // Init ResCacheManager
        PhaManager.getInstance().setContext(application);
        // The context must be set on the line above first, because it is read back from PhaManager
        // here.
        ResCacheManager.getInstance().init(PhaManager.getInstance().getContext());

        // Init Prefetch
        PrefetchHandler prefetch = new PrefetchHandler();

        HashMap<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("appGroup", "AliApp");
        extraParams.put("appName", Config.WEEX_APPNAME);

        // Init PhaManager
        PhaManager phaManager = PhaManager.getInstance();
        PhaConfig.PhaConfigBuilder configBuilder = new PhaConfig.PhaConfigBuilder();
        configBuilder.setExtraParams(extraParams);
        configBuilder.setJsEngineHandler(new JSEngineHandlerImpl());
        configBuilder.setMonitor(new com.alibaba.motu.tbrest.utils.d_2());
        configBuilder.setTracker(new com.alibaba.motu.tbrest.utils.e_2());
        ResCache.Builder resCacheBuilder = new ResCache.Builder();
        resCacheBuilder.checkHolder();
        resCacheBuilder.setConsole(new com.alibaba.poplayerconsole.lib.a_2());
        configBuilder.setResCache(resCacheBuilder.getHolder());
        configBuilder.setImageLoader(new PhenixImageLoader());
        PHAContainerProvider.PHAContainerProviderBuilder containerBuilder = new PHAContainerProvider.PHAContainerProviderBuilder();
        containerBuilder.setTabContainerFactory(new DefaultTabContainerFactory());
        containerBuilder.setWebViewFactory(new WebViewFactory());
        containerBuilder.setUtils(new android.taobao.windvane.util.CommerceUtils());
        containerBuilder.useDefaults();
        containerBuilder.setToolbarStyler(new ToolbarStyler());
        containerBuilder.setPageTracker(new PageTracker());
        configBuilder.setContainerFactory(containerBuilder.build());
        TabContainerHolder.TabContainerHolderBuilder tabContainerBuilder = new TabContainerHolder.TabContainerHolderBuilder();
        tabContainerBuilder.setMarker(new DefaultTabContainerConfig());
        configBuilder.setTabContainer(tabContainerBuilder.getHolder());
        configBuilder.setCallback(new WMLogAdapter());
        configBuilder.setNativeHandler(new AppMonitorReporter());
        // The config must be in place before anything reads the callback or tab container marker
        // from PhaManager. Examples are AppMonitorReporter's logging and PrefetchHandler's request
        // building.
        phaManager.setConfig(configBuilder.build());
        PhaManager.getInstance().getJsEngineHandler();

        // Init PrefetchSDK
        com.taobao.weaver.prefetch.d_2.d().f(prefetch);
        com.taobao.zcache.custom.a_2.a().getClass();

        WVPluginManager.f("PHAJSBridge", PHAJSBridge.class);
        WVPluginManager.f("PHABridge", PHABridge.class);

        PhaManager.getInstance().markInitialized();

        // The flag is read before false is written. So RocketUploadCenter.firstLaunch reflects the
        // value stored by the previous run rather than the one written here.
        RocketUploadCenter.firstLaunch = (Boolean) PhaPreferenceHelper.readPreference(LazGlobal.application, true, "first_launch");
        PhaPreferenceHelper.writePreference(LazGlobal.application, false, "first_launch");
      } catch (Throwable e) {
      }
    }

  }
}
