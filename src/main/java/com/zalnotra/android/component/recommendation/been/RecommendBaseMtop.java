/*
 * Serializable base holding an API name, version, app id and request parameters, extended by the
 * mtop description subclasses.
 */
package com.zalnotra.android.component.recommendation.been;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class RecommendBaseMtop implements Serializable {
  private static final long serialVersionUID = 1498196114100857282L;

  public String api;

  public String version;

  public String appId;

  public JSONObject requestParams;


}
