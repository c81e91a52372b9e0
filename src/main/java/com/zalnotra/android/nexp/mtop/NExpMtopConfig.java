/*
 * Holds the mtop collection settings. The constructor sets defaults of 10000 and 5000 for the two
 * slow thresholds and ".*" for the request header filter, and parseConfig overwrites only the
 * fields whose keys appear in the supplied JSON. The getters substitute the same defaults for
 * non-positive thresholds or an empty filter, so zero, negative or empty config entries still give
 * usable values.
 */
package com.zalnotra.android.nexp.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpBaseConfig;
import com.zalnotra.android.nexp.utils.DebugOnlyRunner;
import com.zalnotra.core.Config;

import java.util.ArrayList;
import java.util.List;

public final class NExpMtopConfig extends NExpBaseConfig {
  private long slowThreshold;
  private long slowThresholdTlog;
  private String reqHeadersFilter;
  private boolean repDataFilterEnabled;
  private boolean errorEnabled;
  private boolean wvPluginErrorCheck;

  private List<String> interfaceNameConfigs = new ArrayList<>();

  static {
    final DebugOnlyRunner instance = DebugOnlyRunner.INSTANCE;
    boolean debug = Config.DEBUG;
  }

  public NExpMtopConfig(JSONObject config) {
    super(config);
    this.slowThreshold= 10000;
    this.slowThresholdTlog= 5000;
    this.reqHeadersFilter = ".*";
  }

  /**
   * Keys are read in order, so a failing read stops the later keys from applying while earlier
   * fields keep their new values. super.parseConfig still runs after such a failure, and the same
   * object is returned.
   */
  @Override public final NExpBaseConfig parseConfig() {
    try {
      if (config != null) {
        if (config.containsKey("nexp_req_slow_threshold")) {
          slowThreshold = config.getLongValue("nexp_req_slow_threshold");
        }
        if (config.containsKey("nexp_req_slow_threshold_tlog")) {
          slowThresholdTlog = config.getLongValue("nexp_req_slow_threshold_tlog");
        }
        if (config.containsKey("nexp_data_combine_enabled")) {
          // todo currently unused.
          config.getBooleanValue("nexp_data_combine_enabled");
        }

        if (config.containsKey("nexp_data_combine_error_enabled")) {
          errorEnabled = config.getBooleanValue("nexp_data_combine_error_enabled");
        }
        if (config.containsKey("nexp_data_combine_slow_enabled")) {
          // todo currently unused.
          config.getBooleanValue("nexp_data_combine_slow_enabled");
        }

        if (config.containsKey("nexp_data_combine_req_headers_filters")) {
          reqHeadersFilter = config.getString("nexp_data_combine_req_headers_filters");
        }

        if (config.containsKey("nexp_data_combine_rep_headers_filters")) {
          // todo currently unused.
          config.getString("nexp_data_combine_rep_headers_filters");
        }

        if (config.containsKey("nexp_data_combine_rep_data_filters")) {
          repDataFilterEnabled = config.getBooleanValue("nexp_data_combine_rep_data_filters");
        }

        if (config.containsKey("nexp_data_check_wv_plugin_error")) {
          wvPluginErrorCheck = config.getBooleanValue("nexp_data_check_wv_plugin_error");
        }

      }
    } catch (Exception e) {
      DebugOnlyRunner runner = DebugOnlyRunner.INSTANCE;
      e.toString();
    }
    super.parseConfig();
    return this;
  }

  /**
   * A configured 0 or negative value reads as 10000, e.g. -1 gives 10000.
   */
  public final long getSlowThreshold() {
    if (slowThreshold <= 0) return 10000;
    return slowThreshold;
  }

  public final long getSlowThresholdTlog() {
    // As with the other threshold, a non-positive value falls back to 5000.
    if (slowThresholdTlog <= 0) return 5000;
    return slowThresholdTlog;
  }

  /**
   * A null or empty filter, such as a config entry of "", reads as ".*", which keeps every request
   * header in collectRequestHeaders.
   */
  public final String getReqHeadersFilter() {
    if (TextUtils.isEmpty(reqHeadersFilter)) {
      return ".*";
    } else {
      return reqHeadersFilter;
    }
  }

  public final boolean isRepDataFilterEnabled() {
    return repDataFilterEnabled;
  }

  public final boolean isErrorEnabled() {
    return errorEnabled;
  }

  public final boolean isWvPluginErrorCheck() {
    return wvPluginErrorCheck;
  }
}
