/*
 * Runs native actions for DX template events, choosing the action by the string in args[0]. The
 * actions close the hosting activity, detach a container view or call a listener that is stored as
 * a tag on the root view, report ad exposure, post trigger events on the event bus, ask the
 * hosting context to refresh or reload, add an item to the cart, and write log lines. The
 * remaining arguments are read by position: each is cast to String, or is turned into a JSONObject
 * by parseJsonObject. Any name that matches no branch is ignored.
 */
package com.zalnotra.aios.base.dinamic.handler;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.core.eventbus.EventBusProvider;
import com.zalnotra.aios.base.cart.CartHelper;
import com.zalnotra.aios.base.dinamic.DxEventListener;
import com.zalnotra.aios.base.dinamic.IDxListController;
import com.zalnotra.aios.base.task.trigger.TriggerEvent;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.android.search_ads.SearchAdsTracker;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Purpose: 构造DX事件处理类，处理各种需要native处理的DX事件，包括
 *    1. Pop回退页面 closePage: 回退当前页面
 *    2. 函数式Container，直接拿到DxView引用， 这里提供关闭Container的能力 closeContainer
 */
public final class CommonEventHandler extends com.taobao.android.dinamicx.b_2 {

  private static final String TAG = "DXLazAiosCommonHandlerEventHandler";

  /**
   * Each branch checks its own minimum argument count, and when too few arguments are passed it
   * does nothing and logs nothing.
   */
  @Override
  public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
    // The root view is read once here, and only the branches that use its tags null-check it.
    View rootView = dxRuntimeContext.getRootView();
    // An empty array is rejected before args[0] is read, because reading it would otherwise throw
    // ArrayIndexOutOfBoundsException.
    if (args.length <= 0) {
      AiosLog.error(TAG, "handleEvent args null");
      return;
    }
    if (!(args[0] instanceof String)) {
      AiosLog.error(TAG, "handleEvent api name illegal");
      return;
    }
    // The joined argument string is built only when debug logging is on.
    if (AiosLog.DEBUG){
      AiosLog.debug(TAG, "handleEvent: argLength = " + args.length + ", args = " + Arrays.toString(args));
    }
    String methodName = (String) args[0];
    if (TextUtils.equals(methodName, "closePage")) {
      // closeActivity unwraps MutableContextWrapper layers to reach the Activity that it finishes.
      closeActivity(dxRuntimeContext.getContext());
    } else if (TextUtils.equals(methodName, "closeContainer")){
      //关闭"函数式"容器Item
      if (rootView != null && rootView.getTag(R.id.laz_aios_dx_item_container) instanceof View) {
        // The container is the view stored under this tag id on the root view. If it no longer has
        // a ViewGroup parent, for example because it was already removed, nothing happens, so
        // repeated calls have no effect.
        View container = (View) rootView.getTag(R.id.laz_aios_dx_item_container);
        if (container.getParent() instanceof ViewGroup) {
          ((ViewGroup) container.getParent()).removeView(container);
        }
      }
    } else if (TextUtils.equals(methodName, "sendEvent")) {
      // Expected arguments are [1] bizType, [2] event name and [3] a payload given as a JSONObject
      // or as JSON text. Without a listener tag, or with fewer than four arguments, the event is
      // dropped.
      if (rootView != null && rootView.getTag(R.id.laz_aios_dx_event_handler) instanceof DxEventListener && args.length >= 4) {
        // A non-String bizType or event, or malformed JSON, throws here. The exception is caught
        // and logged only through AiosLog.debug.
        try {
          String bizType = (String) args[1];
          String event = (String) args[2];
          JSONObject json = parseJsonObject(args[3]);
          DxEventListener listener = (DxEventListener) rootView.getTag(R.id.laz_aios_dx_event_handler);
          listener.onDxEvent(bizType, event, json);
        }catch (Throwable e){
          AiosLog.debug(TAG, "sendEvent exception: " + e);
        }
      }
    } else if (TextUtils.equals(methodName, "exposeAd")) {
      // Expected arguments are [1] domain, [2] subDomain, [3] event and [4] the parameter payload.
      if (args.length >= 5) {
        try {
          String domain = (String) args[1];
          String subDomain = (String) args[2];
          String event = (String) args[3];
          JSONObject jsonObject = parseJsonObject(args[4]);
          // This map stays null when the payload is missing or empty, so the tracker receives null
          // rather than an empty map. Values are flattened with getString, so {"pos":3} becomes
          // "pos" -> "3".
          HashMap<String, String> paramsMap = null;
          if (jsonObject != null && !jsonObject.isEmpty()) {
            paramsMap = new HashMap<>();
            for (String key: jsonObject.keySet()) {
              paramsMap.put(key, jsonObject.getString(key));
            }
          }
          SearchAdsTracker.trackExposure(domain, subDomain, event, paramsMap);
        } catch (Throwable e){
          AiosLog.debug(TAG, "exposeAd exception: " + e);
        }
      }
    } else if (TextUtils.equals(methodName, "sendTriggerEvent")){
      // Unlike the other branches this one has no try block, so a non-String name or malformed
      // JSON throws to the caller.
      if (args.length >= 3) {
        String eventName = (String) args[1];
        JSONObject jsonObject = parseJsonObject(args[2]);
        // Unlike exposeAd, the event data here is never null: it is an empty map when there is no
        // payload.
        HashMap<String, String> eventData = new HashMap<>();
        if (jsonObject != null && !jsonObject.isEmpty()) {
          for (String key: jsonObject.keySet()) {
            eventData.put(key, jsonObject.getString(key));
          }
        }
        EventBusProvider.getEventBus().post(TriggerEvent.create(eventName, eventData));
      }
    } else if (TextUtils.equals(methodName, "refreshListContainer")){
      // The refresh runs only when the context itself implements ListRefreshable. Unlike
      // closeActivity, this check does not unwrap a MutableContextWrapper.
      Context context = dxRuntimeContext.getContext();
      if (context instanceof ListRefreshable){
        try {
          ((ListRefreshable) context).refreshList();
        } catch (Throwable e){
          AiosLog.error(TAG, "refreshListContainer failed with exception: " + e);
        }
      }
    } else if (TextUtils.equals(methodName, "reloadPageData")){
      // The same rule holds as for refreshListContainer, but the context must implement
      // IDxListController.
      Context context = dxRuntimeContext.getContext();
      if (context instanceof IDxListController){
        try {
          ((IDxListController) context).reload();
        } catch (Throwable e){
          AiosLog.error(TAG, "reloadPageData failed with exception: " + e);
        }
      }
    } else if (TextUtils.equals(methodName, "addCart")){
      // Expected arguments are [1] scene, [2] source and [3] the item JSON. A null or empty item
      // payload reaches addToCart as null.
      Context context = dxRuntimeContext.getContext();
      if (args.length >= 4) {
        try {
          String scene = (String) args[1];
          String source = (String) args[2];
          JSONObject itemJson = parseJsonObject(args[3]);
          CartHelper.addToCart(context, itemJson, scene, source);
        } catch (Throwable e){
          AiosLog.debug(TAG, "addCart exception: " + e);
        }
      }
    } else if (TextUtils.equals(methodName, "log")){
      // Level "e" logs as an error and "i" always logs at debug. Any other level, for example "w",
      // is logged only when AiosLog.DEBUG is true.
      if (args.length >= 4) {
        String level = (String) args[1];
        String tag = (String) args[2];
        String msg = (String) args[3];
        if (TextUtils.equals(level, "e")){
          AiosLog.error(tag, msg);
        } else if (TextUtils.equals(level, "i") || AiosLog.DEBUG){
          AiosLog.debug(tag, msg);
        }
      }
    }
  }

  @Override
  public final void a(Object[] objects, DXRuntimeContext ctx){
  }

  /**
   * Unwraps MutableContextWrapper base contexts recursively until it reaches an Activity. Any
   * other context type ends the search without closing anything.
   */
  private static void closeActivity(Context context) {
    if (context instanceof Activity) {
      ((Activity) context).finish();
    } else if (context instanceof MutableContextWrapper) {
      closeActivity(((MutableContextWrapper) context).getBaseContext());
    }
  }

  /**
   * A JSONObject is returned as it is and non-empty text is parsed. Null, an empty string or any
   * other type gives null. JSON.parseObject throws on malformed text.
   */
  private static JSONObject parseJsonObject(Object obj){
    JSONObject jsonObject = null;
    if (obj instanceof JSONObject) {
      jsonObject = (JSONObject) obj;
    } else if (obj instanceof String && !TextUtils.isEmpty((String) obj)) {
      jsonObject = JSON.parseObject((String) obj);
    }
    return jsonObject;
  }
}
