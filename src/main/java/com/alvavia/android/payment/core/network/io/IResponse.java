package com.alvavia.android.payment.core.network.io;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Result of one request; getCacheTag echoes the tag of the request that produced it.
 */
public interface IResponse {

  /**
   * 获取 ID
   */
  long getId();

  /**
   * 获取网络请求唯一的缓存标记Tag
   */
  String getCacheTag();

  /**
   * 获取网络来源
   */
  String getSource();

  /**
   * 设置网络来源
   */
  void setSource(String source);

  /**
   * 获取返回 code
   */
  String getRetCode();

  /**
   * 获取返回message
   */
  String getRetMessage();

  /**
   * 获取返回的 header 数据
   */
  Map<String, List<String>> getHeaders();

  /**
   * 获取接口返回原始的数据
   */
  String getRawData();

  /**
   * 设置接口返回原始的数据
   */
  void setRawData(String rawString);

  /**
   * 获取结果数据
   */
  JSONObject getJsonObject();

  /**
   * 获取应答响应的时间戳
   */
  long getTimestamp();

}
