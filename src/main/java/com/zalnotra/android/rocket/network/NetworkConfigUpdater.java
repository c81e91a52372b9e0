/*
 * Applies a remote config update to NetworkConfig's static fields. Each setting is read from the
 * laz_h5_okhttp_config section with a default, parsed, and assigned in turn. The sampling buckets
 * are recomputed right after the sampling rates are set. One try block covers the whole sequence,
 * so the first parse failure or error stops the update. Fields assigned before it keep their new
 * values, later ones keep their old values, and only the message is logged.
 */
package com.zalnotra.android.rocket.network;

import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.remoteconfig.ConfigUpdateListener;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;
import com.zalnotra.android.rocket.RocketConfigHelper;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;

final class NetworkConfigUpdater extends ConfigUpdateListener {
  @Override
  public final void onConfigUpdate(String section, RemoteConfigUpdateInfo updateInfo) {
    try {
      IRocketConfig debugCfg = RocketConfigHelper.getConfig();
      if (null != debugCfg) {
        debugCfg.isDebuggable();
      }
      int changedType = NetworkConfig.FLAG_NONE;
      IRocketConfig retryCfg = RocketConfigHelper.getConfig();
      if (null != retryCfg) {
        retryCfg.getMaxRetryCount();
      }
      retryCfg = RocketConfigHelper.getConfig();
      if (null != retryCfg) {
        retryCfg.getMaxRetryCount();
      }
      retryCfg = RocketConfigHelper.getConfig();
      // A missing config object turns retries off, so getRetryTimes returns 0 until an update
      // finds the config enabled.
      NetworkConfig.retryEnabled = (null == retryCfg) ? false : retryCfg.isEnabled();
      retryCfg = RocketConfigHelper.getConfig();
      if (null != retryCfg) {
        retryCfg.isSwitchOn();
      }

      // Boolean lookups use the field's current value as default, so an absent key leaves that
      // setting unchanged.
      NetworkConfig.okhttpAddSecurityHeader = RocketConfigHelper.getBoolean(new String[] {
          "laz_h5_okhttp_config", "okhttp_add_security_header"}
          , NetworkConfig.okhttpAddSecurityHeader);
      NetworkConfig.enableResponseSlice = RocketConfigHelper.getBoolean(new String[] {
          "laz_h5_okhttp_config", "enable_okhttp_response_slice"}
          , NetworkConfig.enableResponseSlice);
      // The retry count defaults to the fixed string "1", not the current field, so an absent key
      // resets it to 1. A non-numeric value throws NumberFormatException and skips every
      // assignment after it.
      NetworkConfig.retryTimes = Integer.parseInt(RocketConfigHelper.getString("1", "laz_h5_okhttp_config", "okhttp_retry_times"));
      // A non-numeric value for this key also throws here and stops the remaining assignments.
      Integer.parseInt(RocketConfigHelper.getString("6", "laz_h5_okhttp_config", "okhttp_max_request_per_host"));
      // refreshSamplingBuckets reads this rate as a percent and the UT rate below as per mille.
      NetworkConfig.dp2SamplingRate = Integer.parseInt(RocketConfigHelper.getString(String.valueOf(NetworkConfig.dp2SamplingRate), "laz_h5_okhttp_config", "okhttp_upload_dp2_sampling"));
      NetworkConfig.utSamplingRate = Integer.parseInt(RocketConfigHelper.getString(String.valueOf(NetworkConfig.utSamplingRate), "laz_h5_okhttp_config", "okhttp_upload_ut_sampling"));
      NetworkConfig.retryWithMobileNetwork = RocketConfigHelper.getBoolean(new String[] {
          "laz_h5_okhttp_config", "enable_retry_with_mobile_network"}
          , NetworkConfig.retryWithMobileNetwork);
      // The empty default makes setResolveHosts keep the current set when the key is absent.
      NetworkConfig.setResolveHosts(RocketConfigHelper.getString("", "laz_h5_okhttp_config", "pre_resolve_host"));
      NetworkConfig.preResolveCacheTime = Integer.parseInt(RocketConfigHelper.getString(String.valueOf(NetworkConfig.preResolveCacheTime), "laz_h5_okhttp_config", "pre_resolve_host_cache_time"));
      NetworkConfig.errorStackLevel = Integer.parseInt(RocketConfigHelper.getString(String.valueOf(NetworkConfig.errorStackLevel), "laz_h5_okhttp_config", "error_stack_level"));
      // Runs after both sampling rates are stored, so the flags use the new rates; the settings
      // below are applied afterwards.
      NetworkConfig.refreshSamplingBuckets();

      NetworkConfig.resourceStatisticsEnabled = RocketConfigHelper.getBoolean(new String[] {
          "laz_h5_okhttp_config", "enable_resource_statistics"}
          , NetworkConfig.resourceStatisticsEnabled);
      NetworkConfig.resourceUpdateAuto = RocketConfigHelper.getBoolean(new String[] {
          "laz_h5_okhttp_config", "enable_resource_update_auto"}
          , NetworkConfig.resourceUpdateAuto);
      NetworkConfig.useLocalCacheWhenFail = RocketConfigHelper.getBoolean(new String[] {
          "laz_h5_okhttp_config", "enable_use_local_cache_when_fail"}
          , NetworkConfig.useLocalCacheWhenFail);
      NetworkConfig.preConnectKeepAlive = RocketConfigHelper.getBoolean(new String[] {
          "laz_h5_okhttp_config", "enable_pre_connect_keep_alive"}
          , NetworkConfig.preConnectKeepAlive);
      NetworkConfig.keepAliveWhenFail = RocketConfigHelper.getBoolean(new String[] {
          "laz_h5_okhttp_config", "enable_keep_alive_when_fail"}
          , NetworkConfig.keepAliveWhenFail);
      // The remaining integers default to their current values: absent keys keep them, and
      // malformed ones stop the update here.
      NetworkConfig.maxUpdateResourceNum = Integer.parseInt(RocketConfigHelper.getString(String.valueOf(NetworkConfig.maxUpdateResourceNum), "laz_h5_okhttp_config", "max_update_resource_num"));
      NetworkConfig.daysResourceUpdate = Integer.parseInt(RocketConfigHelper.getString(String.valueOf(NetworkConfig.daysResourceUpdate), "laz_h5_okhttp_config", "days_resource_update"));
      NetworkConfig.mainResourceScoringNumber = Integer.parseInt(RocketConfigHelper.getString(String.valueOf(NetworkConfig.mainResourceScoringNumber), "laz_h5_okhttp_config", "main_resource_scoring_number"));
      NetworkConfig.subResourceScoringNumber = Integer.parseInt(RocketConfigHelper.getString(String.valueOf(NetworkConfig.subResourceScoringNumber), "laz_h5_okhttp_config", "sub_resource_scoring_number"));
      NetworkConfig.dohDowngradeAfterFailNum = Integer.parseInt(RocketConfigHelper.getString(String.valueOf(NetworkConfig.dohDowngradeAfterFailNum), "laz_h5_okhttp_config", "doh_downgrade_after_fail_num"));
      NetworkConfig.connectKeepAliveDuration = Integer.parseInt(RocketConfigHelper.getString(String.valueOf(NetworkConfig.connectKeepAliveDuration), "laz_h5_okhttp_config", "connect_keep_alive_duration"));
      NetworkConfig.resourceSlowThreshold = Integer.parseInt(RocketConfigHelper.getString(String.valueOf(NetworkConfig.resourceSlowThreshold), "laz_h5_okhttp_config", "resource_slow_threshold"));
    } catch (Throwable e) {
      c_2.B("LazadaNetworkConfig", a_2.a("updateConfig ").append(e.getMessage()).toString());
    }
  }
}
