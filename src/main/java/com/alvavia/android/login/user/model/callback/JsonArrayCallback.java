/*
 * Listener that gets a fastjson array on success, or one error string.
 */
package com.alvavia.android.login.user.model.callback;

import com.alibaba.fastjson.JSONArray;

public interface JsonArrayCallback {
  void onList(JSONArray jSONArray);

  void onError(String str);
}
