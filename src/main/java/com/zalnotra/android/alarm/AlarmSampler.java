/*
 * Decides whether an alarm of a given bizType may still be reported by comparing a per-bizType
 * call count with a limit from OrangeConfig. The limit comes from a per-bizType JSON map, falling
 * back to a global value; a limit below 1 means no limit.
 */
package com.zalnotra.android.alarm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

/**
 * App告警采样管理者。
 */
public final class AlarmSampler {

  // 实例对象
  private static volatile AlarmSampler instance;

  /**
   * Parsed once and then kept; while it stays null because the config is empty or unparsable, each
   * lookup reads it again.
   */
  private static JSONObject bizSampleConfig;

  private HashMap sampleCounts;


  /**
   * 获取采样频率。
   *
   * @param bizType 业务类型
   * @return 采样频率
   */
  private static int getSampleRate(String bizType) {
    try {
      if (TextUtils.isEmpty(bizType)) {
        return -1;
      }

      // 业务特定采样频率
      if (bizSampleConfig == null) {
        String biz = OrangeConfig.getInstance().getConfig("lazada_alarm_config", "biz_sample", "");
        if (!TextUtils.isEmpty(biz)) {
          try {
            bizSampleConfig = JSON.parseObject(biz);
          } catch (Exception e) {
          }
        }
      }

      String rateStr = "";
      if (bizSampleConfig != null && bizSampleConfig.containsKey(bizType)) {
        rateStr = bizSampleConfig.getString(bizType);
      }

      // 全局采样频率
      if (TextUtils.isEmpty(rateStr)) {
        rateStr = OrangeConfig.getInstance().getConfig("lazada_alarm_config", "global_sample", "-1");
      }

      // A non-numeric value makes parseInt throw, which ends in -1, meaning no limit.
      return Integer.parseInt(rateStr);
    } catch (Exception e) {
    }

    return -1;
  }

  private AlarmSampler() {
    this.sampleCounts = new HashMap<String, Integer>();
  }

  public static AlarmSampler getInstance() {
    if (instance == null) {
      synchronized (AlarmSampler.class) {
        if (instance == null) {
          instance = new AlarmSampler();
        }
      }
    }
    return instance;
  }

  /**
   * 是否允许应用监控上报。
   *
   * @param bizType 业务类型
   * @return true：允许上报；false：不允许上报
   */
  public final boolean allowReport(String bizType) {
    // Any exception inside falls through to allowing the report.
    try {
      if (TextUtils.isEmpty(bizType)) {
        return false;
      }

      // 采样上限
      int rate = getSampleRate(bizType);
      if (rate < 1) {
        // 无需采样
        return true;
      }

      // 上报采样
      int counter = 0;
      // The first call stores 0, so a limit of 3 allows counts 0 to 3, four reports, and rejects
      // from the fifth onward.
      if (sampleCounts.containsKey(bizType)) {
        counter = (int) sampleCounts.get(bizType) + 1;
      }
      sampleCounts.put(bizType, counter);

      if (counter > rate) {
        return false;
      }
    } catch (Exception e) {
    }

    // 默认允许上报
    return true;
  }
}
