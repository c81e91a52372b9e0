/*
 * Forwards JavaScript calls about orders to LazOrderManageProvider. Four actions only pass on a
 * refresh, render or update notice, three of them with the raw params string. readOMCacheData
 * returns a cached value by key. execute first unwraps a MutableContextWrapper around an Activity,
 * then dispatches by exact action name and returns false for any other action. Each handler
 * catches any Throwable, calls c() on the context and reports through reportException under the
 * "LazadaOMMVPlugin" name.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.order_manage.LazOrderManageProvider;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;

public class LazadaOMMVPlugin extends WVApiPlugin {
  private static final String ACTION_ORDER_CHANGED = "onOrderChanged";

  private void reportException(String action, String errorMsg) {
    RocketAllLinkNodeMonitor.JSApiError error = new RocketAllLinkNodeMonitor.JSApiError("LazadaOMMVPlugin", action, errorMsg);
    android.taobao.windvane.extra.uc.d_2.a(this.mWebView, error, error);
  }

  /**
   * Serves the onOrderChanged action; params are not read, and the notice carries no data.
   */
  private void onOrderCountChanged(String params, WVCallBackContext context) {
    Throwable throwable = null;
    try {
        LazOrderManageProvider.notifyOMListForceRefreshWhenReturn();
        context.h();
        return;
    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException("onOrderChanged", throwable.getMessage());
    return;
  }

  private void onOrderDetailChanged(String params, WVCallBackContext context) {
    Throwable throwable = null;
    try {
      // params are forwarded unparsed, so their format is for the provider to define.
      LazOrderManageProvider.notifyOMDetailForceRefreshWhenReturn(params);

      context.h();
      return;
    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException("onOrderChanged", throwable.getMessage());
    return;
  }

  private void readOMCacheData(String params, WVCallBackContext context) {
    Throwable throwable = null;
    try {
      Object result = null;
      // result stays null when params are empty, do not parse, lack cacheKey, or have an empty
      // cacheKey. The caller then gets {"result": null} through i(), the same as for a cache miss.
      if (!TextUtils.isEmpty(params)) {
        JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject != null && jsonObject.containsKey("cacheKey")) {
          String cacheKey = jsonObject.getString("cacheKey");
          if (!TextUtils.isEmpty(cacheKey)) {
            result = LazOrderManageProvider.readOMCacheData(cacheKey);
          }
        }
      }

      WVResult successResult = new WVResult();
      successResult.a(result, "result");
      context.i(successResult);
      return;
    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException("onOrderChanged", throwable.getMessage());
    return;
  }

  private void reloadOrderDetailRender(String params, WVCallBackContext context) {
    Throwable throwable = null;
    try {
      // Same forwarding pattern as onOrderDetailChanged, sending the render notice.
      LazOrderManageProvider.notifyOMDetailForceRender(params);

      context.h();
      return;
    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException("onOrderChanged", throwable.getMessage());
    return;
  }

  private void reloadOrderDetailUpdate(String params, WVCallBackContext context) {
    Throwable throwable = null;
    try {
      LazOrderManageProvider.notifyOMDetailForceUpdate(params);

      context.h();
      return;
    } catch (Throwable e) {
      throwable = e;
    }

    context.c();
    reportException("onOrderChanged", throwable.getMessage());
    return;
  }

  @Override
  public boolean execute(String action, String params, WVCallBackContext context) {
    // Same unwrap as the navigation plugin: the field becomes the wrapped Activity before
    // dispatch.
    Context mContext = this.mContext;
    if (mContext instanceof MutableContextWrapper) {
      if (((MutableContextWrapper)mContext).getBaseContext() instanceof Activity) {
        this.mContext = ((MutableContextWrapper)this.mContext).getBaseContext();
      }
    }
    if (ACTION_ORDER_CHANGED.equals(action)) {
      onOrderCountChanged(params, context);
      return true;
    } else if ("onOrderDetailChanged".equals(action)) {
      onOrderDetailChanged(params, context);
      return true;
    } else if ("reloadOrderDetailRender".equals(action)) {
      reloadOrderDetailRender(params, context);
      return true;
    } else if ("reloadOrderDetailUpdate".equals(action)) {
      reloadOrderDetailUpdate(params, context);
      return true;
    } else if ("readOMCacheData".equals(action)) {
      readOMCacheData(params, context);
      return true;
    }
    return false;
  }
}
