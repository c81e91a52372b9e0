/*
 * Holds the memory module's watcher switches, the loop interval, the thresholds for memory use and
 * its growth, the GC count and which memory info to retrieve, each with a default. parseConfig
 * reads only the keys present in the injected JSON, then calls the base parse last. Getters expose
 * the values to the watchers and observers.
 */
package com.zalnotra.android.nexp.memory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpBaseConfig;
import com.zalnotra.core.Config;

import java.util.Arrays;

public final class NExpMemConfig extends NExpBaseConfig {

  /**
   * Default for the loop interval, replaced by "loop_watcher_interval" when that key is present.
   */
  private long loopWatcherInterval = 5000;
  private boolean gcWatcherEnabled = true;
  private boolean activityLifecycleWatcherEnabled = true;
  private boolean activityLifecycleObserverEnabled = true;
  /**
   * Defaults to 30 * 1000 = 30000.
   */
  private long usedIncreaseThreshold = 30*1000;
  private long usedIncreaseCountThreshold = 0;
  /**
   * Fraction of memory in use, defaulting to 0.85.
   */
  private float usedRateThreshold = 0.85f;
  private long usedRateCountThreshold = 0;
  private boolean gcObserverEnabled = true;
  private long gcCount = 2;
  private boolean attachMemInfo = false;
  /**
   * Defaults to a single entry, the runtime option.
   */
  private String[] retrieveInfo = new String[] {RetrieveOption.RUNTIME};

  public NExpMemConfig() {
  }

  public NExpMemConfig(JSONObject injectedConfig) {
    super(injectedConfig);
  }

  @Override
  public NExpBaseConfig parseConfig() {
    // A null config skips every key, so all defaults stay.
    try {
      if (config != null) {
        if (config.containsKey(ConfigFieldName.USED_RATE_THRESHOLD)) {
          usedRateThreshold = config.getFloatValue(ConfigFieldName.USED_RATE_THRESHOLD) ;
        }

        if (config.containsKey(ConfigFieldName.USED_RATE_COUNT_THRESHOLD)) {
          usedRateCountThreshold = config.getLongValue(ConfigFieldName.USED_RATE_COUNT_THRESHOLD) ;
        }

        if (config.containsKey(ConfigFieldName.USED_INCREASE_THRESHOLD)) {
          usedIncreaseThreshold = config.getLongValue(ConfigFieldName.USED_INCREASE_THRESHOLD) ;
        }

        if (config.containsKey(ConfigFieldName.USED_INCREASE_COUNT_THRESHOLD)) {
          usedIncreaseCountThreshold  = config.getLongValue(ConfigFieldName.USED_INCREASE_COUNT_THRESHOLD) ;
        }

        if (config.containsKey(ConfigFieldName.LOOP_WATCHER_INTERVAL)) {
          loopWatcherInterval = config.getLongValue(ConfigFieldName.LOOP_WATCHER_INTERVAL) ;
        }

        if (config.containsKey(ConfigFieldName.GC_WATCHER_FUN)) {
          gcWatcherEnabled = config.getBooleanValue(ConfigFieldName.GC_WATCHER_FUN) ;
        }

        if (config.containsKey(ConfigFieldName.ACT_LIFECYCLE_WATCHER_FUN)) {
          activityLifecycleWatcherEnabled = config.getBooleanValue(ConfigFieldName.ACT_LIFECYCLE_WATCHER_FUN) ;
        }

        if (config.containsKey(ConfigFieldName.ACT_LIFECYCLE_OBSERVER_FUN)) {
          activityLifecycleObserverEnabled = config.getBooleanValue(ConfigFieldName.ACT_LIFECYCLE_OBSERVER_FUN) ;
        }

        if (config.containsKey(ConfigFieldName.GC_OBSERVER_FUN)) {
          gcObserverEnabled = config.getBooleanValue(ConfigFieldName.GC_OBSERVER_FUN) ;
        }

        if (config.containsKey(ConfigFieldName.GC_COUNT)) {
          gcCount = config.getLongValue(ConfigFieldName.GC_COUNT) ;
        }

        if (config.containsKey(ConfigFieldName.ATTACH_MEM_INFO)) {
          attachMemInfo = config.getBooleanValue(ConfigFieldName.ATTACH_MEM_INFO) ;
        }

        if (config.containsKey(ConfigFieldName.RETRIEVE_INFO)) {
          JSONArray infoArr = config.getJSONArray(ConfigFieldName.RETRIEVE_INFO) ;
          // A missing or empty array keeps the previous list rather than clearing it.
          if (infoArr != null && infoArr.size() > 0) {
            // Converts each array element to String; a conversion error lands in the catch below
            // and stops any further reading.
            retrieveInfo = infoArr.toJavaList(String.class).toArray(new String[0]);
          }

        }

        if (Config.DEBUG) {
          String infoStr = Arrays.asList(retrieveInfo).toString();
        }
      }
    } catch (Exception e) {

      String errorStr = e.toString();
    }

    // Runs after this class's own keys, the reverse of ImageConfig's order.
    super.parseConfig();
    return this;
  }

  public long getGcCount() {
    return gcCount;
  }

  public long getLoopWatcherInterval() {
    return loopWatcherInterval;
  }

  /**
   * Returns the field's array itself, so callers share it with this config.
   */
  public String[] getRetrieveInfo() {
    return retrieveInfo;
  }

  public long getUsedIncreaseCountThreshold() {
    return usedIncreaseCountThreshold;
  }

  public long getUsedIncreaseThreshold() {
    return usedIncreaseThreshold;
  }

  public long getUsedRateCountThreshold() {
    return usedRateCountThreshold;
  }

  public float getUsedRateThreshold() {
    return usedRateThreshold;
  }

  public boolean getActivityLifecycleObserverEnabled() {
    return activityLifecycleObserverEnabled;
  }

  public boolean getActivityLifecycleWatcherEnabled() {
    return activityLifecycleWatcherEnabled;
  }

  public boolean getAttachMemInfo() {
    return attachMemInfo;
  }

  public boolean getGcObserverEnabled() {
    return gcObserverEnabled;
  }

  public boolean getGcWatcherEnabled() {
    return gcWatcherEnabled;
  }

  /**
   * Maps each setting to its JSON key; being compile-time constants, they can be static inside
   * this inner class.
   */
  class ConfigFieldName {
    public static final String USED_RATE_THRESHOLD = "used_rate_threshold";
    public static final String USED_INCREASE_THRESHOLD = "used_increase_threshold";
    public static final String LOOP_WATCHER_INTERVAL = "loop_watcher_interval";
    public static final String GC_WATCHER_FUN = "gc_watcher_fun";
    public static final String ACT_LIFECYCLE_OBSERVER_FUN = "act_lifecycle_observer_fun";
    public static final String ACT_LIFECYCLE_WATCHER_FUN = "act_lifecycle_watcher_fun";
    public static final String GC_OBSERVER_FUN = "gc_observer_fun";
    public static final String GC_COUNT = "gc_count";
    public static final String USED_INCREASE_COUNT_THRESHOLD = "used_increase_count_threshold";
    public static final String USED_RATE_COUNT_THRESHOLD = "used_rate_count_threshold";
    public static final String ATTACH_MEM_INFO = "attach_mem_info";
    public static final String RETRIEVE_INFO = "retrieve_info";
  }

  /**
   * Values allowed in the "retrieve_info" list; only the runtime one is defined.
   */
  class RetrieveOption {
    public static final String RUNTIME = "runtime";

  }
}
