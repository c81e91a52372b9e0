/*
 * Base JSON listener: a parsed fastjson object on success, or two failure strings.
 */
package com.alvavia.android.login.user.model.callback;

import com.alibaba.fastjson.JSONObject;

public interface JsonCallback {
  void onFailed(String str, String str2);

  void onSuccess(JSONObject jSONObject);
}
