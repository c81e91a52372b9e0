/*
 * Describes a call result: return code and message, raw text and its parsed JSON, headers, cache
 * tag, and the source, timestamp and id tied to it.
 */
package com.alvavia.android.compat.network.io;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public interface IResponse {
  String getRetCode();

  String getRetMessage();

  String getSource();

  String getRawData();
  void setRawData(String rawData);

  long getTimestamp();

  JSONObject getJsonObject();

  long getId();

  Map<String, List<String>> getHeaders();

  String getCacheTag();
  void setSource(String source);
}
