/*
 * Holds three string settings read from a JSON object at construction; a missing key leaves its
 * field null.
 */
package com.alvavia.android.address.form.component.entity.search;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

public class RequestConfig {

  public String api;

  public String v;

  public String type;

  public RequestConfig(@NonNull JSONObject json) {
    this.api = json.getString("api");
    this.v = json.getString("v");
    this.type = json.getString("type");
  }

}
