/*
 * Result of one request: the originating IRequest, return code and message, raw text, a fastjson
 * JSONObject form, headers as lists of values per name, cache tag and timestamp. Only the raw data
 * and the source have setters.
 */
package com.zalnotra.android.malacca.io;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 请求返回结果
 */

public interface IResponse {

    public long getId();

    public IRequest getRequest();

    public String getRetCode();

    public String getRetMessage();

    public String getSource();

    public String getRawData();

    public void setRawData(String data);

    public JSONObject getJsonObject();

    public Map<String, List<String>> getHeaders();

    public String getCacheTag();

    public long getTimestamp();

    public void setSource(String source);
}
