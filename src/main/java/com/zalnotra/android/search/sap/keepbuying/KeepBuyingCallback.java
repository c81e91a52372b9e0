/*
 * Turns the keep-buying request result into a local broadcast within the app. The action string is
 * the context's toString followed by "getKeepbuyingData", so a receiver must build the same string
 * from the same context instance. On success, a non-empty "result" array sets haveValue true and
 * attaches the whole response, plus the first entry's moduleTitle when that is non-empty. An empty
 * or missing array, or an error, sends haveValue false.
 */
package com.zalnotra.android.search.sap.keepbuying;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.taobao.android.searchbaseframe.net.ResultError;

final class KeepBuyingCallback extends com.taobao.android.searchbaseframe.net.NetCallback {

  final Context context;
  final KeepBuyingLoader loader;

  KeepBuyingCallback(KeepBuyingLoader loader, Activity context) {
    super();
    this.loader = loader;
    this.context = context;
  }

  @Override
  public final void onError(@NonNull ResultError re) {
    super.onError(re);
    // The error broadcast carries only haveValue false, with no title or data.
    Intent intent = new Intent(context + "getKeepbuyingData");
    intent.putExtra("haveValue",false);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  @Override
  public final void onSuccess(@Nullable Object obj) {
    KeepBuyingBean bean = (KeepBuyingBean) obj;
    Intent intent = new Intent(context + "getKeepbuyingData");
    JSONArray component = SafeJsonUtil.getValue(bean.orign, JSONArray.class, "result");
    if (component != null && component.size() > 0) {
      // Only the first result entry is read for the title; the whole response still goes out as
      // "data".
      JSONObject jsonObject = (JSONObject) component.get(0);
      String title = SafeJsonUtil.getValue(jsonObject, String.class, "moduleTitle");
      if (!TextUtils.isEmpty(title)) {
        intent.putExtra("titleName", title);
      }
      intent.putExtra("data", bean.orign);
      intent.putExtra("haveValue", true);
    } else {
      intent.putExtra("haveValue", false);
    }
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    // Drops the loader's task reference once a load has succeeded, so the next load has no task to
    // cancel.
    loader.task = null;
  }
}
