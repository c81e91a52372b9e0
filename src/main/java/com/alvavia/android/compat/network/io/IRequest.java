/*
 * Describes a request to send: API name and version, headers, parameters, method, body, timeout,
 * custom domain and prefetch id, plus a timestamp the caller can set and read.
 */
package com.alvavia.android.compat.network.io;

import java.util.Map;

public interface IRequest {
  String getApiName();

  String getVersion();

  Map<String, String> getHeaders();

  Map<String, Object> getParams();

  String getCacheTag();

  String getMethod();

  String getData();

  String getPrefetchId();

  long getId();

  int getTimeout();

  String getCustomDomain();

  void setRequestTimestamp(long timestamp);

  long getRequestTimestamp();
}
