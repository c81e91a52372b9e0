/*
 * Keeps one app-wide tracking switch. The constructor seeds it from shared preferences, defaulting
 * to true, and register() subscribes to the config namespace and loads the live value. Each later
 * config update reloads the value and writes it back to preferences.
 */
package com.zalnotra.core.tracker;

import android.app.Application;

import com.zalnotra.android.utils.SharedPrefUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.g_2;

import org.json.JSONObject;

/**
 *
 * Keeps the tracking switch from Orange config, cached in shared preferences.
 * Important: the Orange listener is not registered unless
 * {@link TrackerInitializer#register()} is called.
 *
 */
public final class TrackerInitializer
  implements g_2 {

  private static TrackerInitializer instance;

  private SharedPrefUtil prefs;

  private boolean trackingEnabled;
  private boolean registered = false;

  /**
   * A missing config or any parse failure yields true, whatever value was cached before.
   */
  private void loadTrackingSwitch() {
    String cfg = OrangeConfig.getInstance().getConfig(
      "adjust_ga_analytics_switch", "trackingState", null);
    boolean tracking = true;
    if (cfg != null) {
      try {
        JSONObject json = new JSONObject(cfg);
        tracking = json.getBoolean("adjustTrackingEnabled");
      } catch (Throwable ignored) {
        // malformed config keeps tracking enabled
      }
    }
    trackingEnabled = tracking;
  }

  private TrackerInitializer(Application application) {
    prefs = new SharedPrefUtil(application, "TRACKING_PREFS");
    boolean enabled = prefs.getBoolean("adjustTrackingEnabled", true);
    this.trackingEnabled = enabled;
  }

  /**
   * The application argument is only used on the first call, which builds the instance.
   */
  public static synchronized TrackerInitializer getInstance(Application application) {
    if (instance == null) instance = new TrackerInitializer(application);
    return instance;
  }

  public final void register() {
    // The guard makes repeat calls no-ops, so the listener is added only once.
    if (!registered) {
      OrangeConfig.getInstance().registerListener(
          new String[]{
            "adjust_ga_analytics_switch"
          },
          this);
      // The value loaded here is not persisted; only onConfigUpdate writes it to preferences.
      loadTrackingSwitch();
      registered = true;
    }
  }

  @Override
  public final void onConfigUpdate(String namespace, boolean isFromCache) {
    loadTrackingSwitch();
    prefs.putBoolean("adjustTrackingEnabled", trackingEnabled);
  }
}
