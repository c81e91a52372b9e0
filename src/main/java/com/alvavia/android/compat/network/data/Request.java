/*
 * Implements the request contract with fixed answers: each descriptive getter returns null or
 * zero, so no API name, headers, parameters, body or timeout are ever supplied. The only state is
 * a timestamp, which setRequestTimestamp stores and getRequestTimestamp hands back unchanged.
 */
package com.alvavia.android.compat.network.data;

import com.alvavia.android.compat.network.io.IRequest;

import java.util.Map;

public class Request implements IRequest {
  private long requestTimestamp;

  @Override
  public String getApiName() {
    return null;
  }

  @Override
  public String getVersion() {
    return null;
  }

  @Override
  public Map<String, String> getHeaders() {
    return null;
  }

  @Override
  public Map<String, Object> getParams() {
    return null;
  }

  @Override
  public String getCacheTag() {
    return null;
  }

  @Override
  public String getMethod() {
    return null;
  }

  @Override
  public String getData() {
    return null;
  }

  @Override
  public String getPrefetchId() {
    return null;
  }

  @Override
  public long getId() {
    return 0;
  }

  @Override
  public int getTimeout() {
    return 0;
  }

  @Override
  public String getCustomDomain() {
    return null;
  }

  @Override
  public void setRequestTimestamp(long timestamp) {
    this.requestTimestamp = timestamp;
  }

  @Override
  public long getRequestTimestamp() {
    return requestTimestamp;
  }
}
