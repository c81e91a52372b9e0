/*
 * Carries the result of a remote call: return code and message, source, raw response text, a
 * timestamp and an id, all read and written through plain accessors. The JSON view is derived
 * lazily: getJsonObject parses rawData with fastjson on first use and caches the object. Headers
 * and cache tag are always null.
 */
package com.alvavia.android.compat.network.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.network.io.IResponse;

import java.util.List;
import java.util.Map;

public class Response implements IResponse {
  private String retCode;
  private String retMessage;
  private String source;
  private String rawData;
  private long timestamp;
  private long id;
  private JSONObject jsonObject;

  @Override
  public String getRetCode() {
    return retCode;
  }

  @Override
  public String getRetMessage() {
    return retMessage;
  }

  @Override
  public String getSource() {
    return source;
  }

  @Override
  public String getRawData() {
    return rawData;
  }

  @Override
  public void setRawData(String rawData) {
    this.rawData = rawData;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  @Override
  public Map<String, List<String>> getHeaders() {
    return null;
  }

  @Override
  public String getCacheTag() {
    return null;
  }

  @Override
  public void setSource(String source) {
    this.source = source;
  }

  @Override
  public synchronized JSONObject getJsonObject() {
    // Parses only when nothing is cached and the raw text is non-empty, so null or empty rawData
    // yields null. setRawData does not clear a cached object, so setJsonObject(null) is needed
    // before a re-parse. The method is synchronized, so concurrent first calls parse only once.
    if (jsonObject == null && !TextUtils.isEmpty(rawData)) {
      jsonObject = JSON.parseObject(rawData);
    }
    return jsonObject;
  }

  public void setJsonObject(JSONObject jsonObject) {
    this.jsonObject = jsonObject;
  }

  public void setRetCode(String retCode) {
    this.retCode = retCode;
  }

  public void setRetMessage(String retMessage) {
    this.retMessage = retMessage;
  }
}
