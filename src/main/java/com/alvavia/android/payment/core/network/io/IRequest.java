package com.alvavia.android.payment.core.network.io;

import java.util.Map;

/**
 * A network request as seen by the data sources; getId keys cancellation of an earlier call with
 * the same id.
 */
public interface IRequest {

  /**
   * 获取 ID
   */
  long getId();

  /**
   * 获取 API 名称
   */
  String getApiName();

  /**
   * 获取版本
   */
  String getVersion();

  /**
   * 获取请求方式
   */
  String getMethod();

  /**
   * 获取网络请求 Data 数据
   */
  String getData();

  /**
   * Headers passed to the mtop request builder as they are.
   */
  Map<String, String> getHeaders();

  /**
   * 获取网络请求参数集
   */
  Map<String, Object> getParams();

  /**
   * 获取网络请求超时时间
   */
  int getTimeout();

  /**
   * 获取网络请求的唯一的缓存标记Tag
   */
  String getCacheTag();

  /**
   * 是否超时
   */
  boolean isTimedOut();

  /**
   * 获取网络请求创建的时间戳
   */
  long getRequestTimestamp();

  /**
   * 设置网络请求创建的时间戳
   */
  void setRequestTimestamp(long timestamp);

  /**
   * 获取预请求编号
   */
  String getPrefetchId();

  /**
   * 获取自定义域名地址
   */
  String getCustomDomain();
}
