/*
 * Holds the description of one outgoing HTTP call: URL, method, timeout in milliseconds, parameter
 * map, body text and content type. Values are set on the nested Builder, whose setters each fix
 * one field to a preset value or to the argument. build then copies them into a new RequestData,
 * which HttpRemoteDataSource reads through the getters.
 */
package com.alvavia.android.compat.network.data;

import com.alvavia.android.compat.utils.IdGenerator;

import java.util.HashMap;
import java.util.Map;

public final class RequestData {
  /**
   * Taken from IdGenerator at construction, not from the builder. HttpRemoteDataSource uses it as
   * the key for pending calls and cancels an earlier call with the same key.
   */
  private long timestamp = IdGenerator.nextId();
  private String url;
  private String method;
  private int timeout;
  private Map<String, Object> params;
  private String body;
  private String contentType;

  public static final class Builder {
    private String url;
    private String method = "POST";
    /**
     * Defaults are POST and 30 000 ms; setShortTimeout lowers the timeout to 15 000 ms.
     */
    private int timeout = 30 * 1000;
    private Map<String, Object> params;
    private String body;
    private String contentType;

    public Builder() {
    }

    public final void setDefaultUrl() {
      url = "https://business-api.tiktok.com/open_api/v1.3/event/track/";
    }

    public final void setParams(HashMap hashMap) {
      params = hashMap;
    }

    public final void setPostMethod() {
      method = "POST";
    }

    public final void setJsonContentType() {
      contentType = "application/json";
    }

    public final void setBody(String body) {
      this.body = body;
    }

    public final void setShortTimeout() {
      timeout = 15 * 1000;
    }

    public final RequestData build() {
      return new RequestData(this);
    }
  }

  RequestData(Builder builder) {
    this.url = builder.url;
    this.method = builder.method;
    this.timeout = builder.timeout;
    this.params = builder.params;
    this.body = builder.body;
    this.contentType = builder.contentType;
  }

  public final Map<String, Object> getParams() {
    return params;
  }

  public final long getTimestamp() {
    return timestamp;
  }

  public final String getContentType() {
    return contentType;
  }

  public final String getMethod() {
    return method;
  }

  public final String getBody() {
    return body;
  }

  public final int getTimeout() {
    return timeout;
  }

  public final String getUrl() {
    return url;
  }
}
