/*
 * Configures and starts the SafeWatcher library for the app. The singleton builds a
 * SafeModeContext from the application, its version name, a device id and whether the build is
 * debuggable; start() then initialises the watcher with it, installs a listener that clears data
 * or cache when asked, and starts watching, after which isSafeModeStarted reports true.
 */
package com.zalnotra.android.app_init;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.zalnotra.android.EnvInstance;
import com.tmall.SafeModeContext;
import com.tmall.SafeWatcher;
import com.tmall.interfae.SafeWatcherListener;
import com.tmall.util.SafeModeUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Enable Android SafeMode.
 */
public final class SafeModeManager {
  @SuppressLint("StaticFieldLeak")
  private static SafeModeManager instance;
  /**
   * Volatile so other threads see the flag set by start().
   */
  private static volatile boolean safeModeStarted = false;

  public static final int DEFAULT_FLAG = 0;

  private SafeModeContext safeModeContext;

  private Application application;

  /**
   * The application argument is used only by the first call; later calls return the existing
   * instance and ignore it.
   */
  public static SafeModeManager getInstance(Application application) {
    if (instance == null) {
      synchronized (SafeModeManager.class) {
        if (instance == null) {
          instance = new SafeModeManager(application);
        }
      }
    }

    return instance;
  }

  public static boolean isSafeModeStarted() {
    return safeModeStarted;
  }

  private SafeModeManager(Application application) {
    this.application = application;
    int appFlags = application.getApplicationInfo().flags;
    // The fourth constructor argument is true only for non-debuggable builds.
    boolean isDebug = (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    safeModeContext = new SafeModeContext(application, AppUtils.getAppVersionName(application), EnvInstance.getLazadaDeviceId(), !isDebug);
    safeModeContext.reportEnable = false;
    safeModeContext.level1Override = true;
    safeModeContext.level2Override = true;
  }

  public void start() {
    SafeWatcher.getInstance().init(safeModeContext);
    SafeWatcher.getInstance().setSafeModeListener(new SafeWatcherListener() {
      @Override
      public void onClearData() {
        final ApplicationInfo applicationInfo = application.getApplicationInfo();
        ArrayList<String> reservedFiles = new ArrayList<>();

        // The listed files are reserved from clearing; if applicationInfo is null the list stays
        // empty.
        if (applicationInfo != null) {
          Collections.addAll(reservedFiles, "auth_prefs.xml", "PersistentCookieStorePreferences.xml", "login_prefs.xml", "_i18n_.xml");
          Collections.addAll(reservedFiles, "stats_data.xml", "whitelabel_prefs.xml", "orange", "orange.index");
          reservedFiles.add("search_abtest");
          reservedFiles.add("v2_sp_cut_flow.xml");

          reservedFiles.add("voyager_v2_sp.xml");
        }

        // Passed empty, so no package is reserved.
        ArrayList<String> reservedApkPkg = new ArrayList<>();
        SafeModeUtil.getInstance().clearData(application, reservedFiles, reservedApkPkg);
      }

      @Override
      public void onClearCache() {
        SafeModeUtil.getInstance().clearCache(application.getCacheDir());
      }
    });

    // The flag is set only after start4 returns without throwing.
    SafeWatcher.getInstance().start4();
    safeModeStarted = true;
  }
}
