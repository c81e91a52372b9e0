/*
 * Receives WindVane JS calls for search result cards and routes each action name in execute to a
 * private handler. Most handlers parse the params string with fastjson and post an event (a
 * ParamMapHolder, CardEvents, FetchCardDataEvent or InsertCardEvent) to the search core's event
 * center. They then answer through the callback: error paths call c(), and other paths call h() or
 * i(). Two static pieces of state outlive any single bridge: jsContext, kept by "reminderUpdate"
 * until onDestroyJsContext clears it, and sNativeContextMap, filled through putNativeContext and
 * read back by the "fetchContext" action.
 */
package com.zalnotra.android.search.srp.web;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.jsbridge.m_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.search.SearchInitializer;
import com.zalnotra.android.search.srp.ParamMapHolder;
import com.zalnotra.android.search.srp.event.CardEvents;
import com.zalnotra.android.search.srp.event.FetchCardDataEvent;
import com.zalnotra.android.search.srp.event.InsertCardEvent;
import com.zalnotra.android.search.utils.SearchLogger;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 与wv的交互bridge
 */
public class LzdSearchBridge extends b_2 {

  /**
   * Action names that execute matches by exact string equality.
   */
  private static final String ACTION_SHOW_TOAST = "toast";
  private static final String ACTION_CLEAR_FILTER = "clearFilter";

  private static final String TAG = "LzdSearchBridge";
  /**
   * Codes read from the "toastType" param; any value other than 1 or 2 gets a toast with no icon.
   */
  private static final int TOAST_TYPE_NONE = 0;
  private static final int TOAST_TYPE_SUCCESS = 1;
  private static final int TOAST_TYPE_FAIL = 2;

  /**
   * Static, so one callback is shared by all bridge instances, and each later "reminderUpdate"
   * replaces the previous one.
   */
  public static WVCallBackContext jsContext;

  public static final String EVENT_UPDATE_DATA = "updateData";

  public static final String BIZ_TYPE_VOUCHER = "voucher";

  /**
   * Holds one context per card id: putNativeContext with an existing id replaces the old object,
   * and getNativeContext returns null for an id never put or already removed.
   */
  private static final Map<String/*card id*/, JSONObject/*native context*/> sNativeContextMap = new HashMap<>();

  public static JSONObject getNativeContext(String cardId) {
    return sNativeContextMap.get(cardId);
  }

  public static void putNativeContext(String cardId, JSONObject jsonObject) {
    sNativeContextMap.put(cardId, jsonObject);
  }

  public static void removeNativeContext(String cardId) {
    sNativeContextMap.remove(cardId);
  }

  /**
   * Returns true for every known action, even when its handler answers with c(); only unknown
   * action names return false. The "reminderUpdate" and "fetchData" branches never answer the
   * callback here.
   */
  @Override
  public boolean execute(String s, String params, WVCallBackContext wvCallBackContext) {
    SearchLogger.d(TAG, "execute: action = " + s + ", params = " + params);

    if ("reminderUpdate".equals(s)) {
      jsContext = wvCallBackContext;
      return true;
    } else if ("fireVoucherFilter".equals(s)) {
      //活动商品选中券筛选项
      selectVoucherFilter(params, wvCallBackContext);
      return true;
    } else if ("resetVoucherFilter".equals(s)) {
      //活动商品取消选中券筛选项
      unSelectVoucherFilter(params, wvCallBackContext);
      return true;
    } else if ("fetchData".equals(s)) {
      //请求活动商品数据
      fetchData(params, wvCallBackContext);
      return true;
    } else if ("insertCard".equals(s)) {
      //插入卡片
      insertCard(params, wvCallBackContext);
      return true;
    } else if (ACTION_SHOW_TOAST.equals(s)) {
      //展示toast
      showToast(params, wvCallBackContext);
      return true;
    } else if (ACTION_CLEAR_FILTER.equals(s)) {
      //清空所有筛选项
      clearFilter(wvCallBackContext);
      return true;
    } else if ("fetchContext".equals(s)) {
      //获取wv组件在native初始化时返回的context
      fetchContext(params, wvCallBackContext);
      return true;
    } else if ("updateNextPageUtParam".equals(s)) {
      updateNextPageUtParam(params, wvCallBackContext);
      return true;
    } else if ("updateNextPageProperties".equals(s)) {
      updateNextPageProperties(params, wvCallBackContext);
      return true;
    }

    return false;
  }

  /**
   * Null or empty params answer c(); any other text goes to the tracker unparsed.
   */
  private void updateNextPageUtParam(String params, WVCallBackContext wvCallBackContext) {
    if (TextUtils.isEmpty(params)) {
      SearchLogger.d(TAG, "updateNextPageUtParam: error, params is empty");
      wvCallBackContext.c();
      return;
    }

    UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(params);
    wvCallBackContext.h();
  }

  /**
   * Every value in the JSON object must be a String. For {"a":"1","b":2}, the Integer 2 fails the
   * cast in extractValue, the catch below logs it, and the call answers c().
   */
  @SuppressWarnings("unchecked")
  private void updateNextPageProperties(String params, WVCallBackContext wvCallBackContext) {
    if (TextUtils.isEmpty(params)) {
      SearchLogger.d(TAG, "updateNextPageUtParam: error, params is empty");
      wvCallBackContext.c();
      return;
    }

    JSONObject map;
    try {
      map = JSON.parseObject(params);
    } catch (Exception e) {
      SearchLogger.e(TAG, "updateNextPageProperties: exception, params = " + params);
      wvCallBackContext.c();
      return;
    }

    // Keys come from a map, so toMap never sees duplicates; a null value makes toMap throw, and
    // that also lands in the catch.
    try {
      Map<String, String> utMap = (Map<String, String>) map
          .getInnerMap()
          .entrySet()
          .stream()
          .collect(Collectors.toMap(new EntryKeyFunction(), new EntryValueFunction()));
      UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(utMap);
      wvCallBackContext.h();
    } catch (Exception e) {
      SearchLogger.e(TAG, "updateNextPageProperties: exception, Map<String, Object> to Map<String, String> error: " + e.getMessage());
      wvCallBackContext.c();
    }
  }

  /**
   * Public and static so EntryValueFunction can call it; a non-String value throws
   * ClassCastException.
   */
  public static String extractValue(Map.Entry entry){
    return (String) entry.getValue();
  }

  private void fetchContext(String params, WVCallBackContext wvCallBackContext) {
    JSONObject param;
    try {
      param = JSON.parseObject(params);
    } catch (Exception e) {
      SearchLogger.e(TAG, "fetchContext: exception, params = " + params);
      wvCallBackContext.c();
      return;
    }

    // The card id must match one passed earlier to putNativeContext, or the lookup below finds
    // nothing.
    String cardId = param.getString("windvaneCardId");
    if (TextUtils.isEmpty(cardId)) {
      SearchLogger.d(TAG, "fetchContext: error, windvaneCardId isEmpty");
      wvCallBackContext.c();
      return;
    }

    // The stored fastjson object is rebuilt as an org.json object from its JSON text. If that
    // conversion throws, the error is logged and i(result) is still sent, without the context.
    JSON nativeContext = getNativeContext(cardId);
    if (nativeContext != null) {
      m_2 result = new m_2();
      try {
        result.f(new org.json.JSONObject(nativeContext.toJSONString()));
      } catch (Exception e) {
        SearchLogger.e(TAG, "fetchContext: exception, format json error: " + e.getMessage());
      }
      wvCallBackContext.i(result);
      return;
    }

    SearchLogger.d(TAG, "fetchContext: error, nativeContext is null");
    wvCallBackContext.c();
  }

  private void clearFilter(WVCallBackContext wvCallBackContext) {
    // Sends no params with the event; a null callback is tolerated and gets no answer.
    SearchInitializer.getSearchCore().getEventCenter().postEvent(new CardEvents());

    if (wvCallBackContext != null) {
      wvCallBackContext.i(new m_2());
    }
  }

  /**
   * 选中券筛选项
   */
  private void selectVoucherFilter(String params, WVCallBackContext wvCallBackContext) {
    // Copies each key with its value read as a string, so {"voucherId":"123"} becomes
    // voucherId→"123". Only JSONException is caught here.
    try {
      JSONObject param = JSON.parseObject(params);

      Map<String, String> filterValueMap = new HashMap<>();
      for (String code : param.keySet()) {
        String value = param.getString(code);
        filterValueMap.put(code, value);
      }

      ParamMapHolder paramMapHolder = new ParamMapHolder(filterValueMap);

      SearchInitializer.getSearchCore().getEventCenter().postEvent(paramMapHolder);
    } catch (JSONException e) {
      SearchLogger.d(TAG, "selectVoucherFilter: exception, params = " + params);
      wvCallBackContext.c();
      return;
    }

    wvCallBackContext.i(new m_2());
  }

  /**
   * 取消选中券筛选项
   */
  private void unSelectVoucherFilter(String params, WVCallBackContext wvCallBackContext) {
    // Keeps the keys and ignores their values, so {"voucherId":"123"} is posted as voucherId→null.
    try {
      JSONObject param = JSON.parseObject(params);

      Map<String, String> filterValueMap = new HashMap<>();
      for (String code : param.keySet()) {
        filterValueMap.put(code, null);
      }

      ParamMapHolder paramMapHolder = new ParamMapHolder(filterValueMap);

      SearchInitializer.getSearchCore().getEventCenter().postEvent(paramMapHolder);
    } catch (JSONException e) {
      SearchLogger.d(TAG, "unSelectVoucherFilter: exception, params = " + params);
      wvCallBackContext.c();
      return;
    }

    wvCallBackContext.i(new m_2());
  }

  /**
   * The callback travels inside the event without being answered here, so the event's handler is
   * left to reply to JS.
   */
  private void fetchData(String params, WVCallBackContext wvCallBackContext) {
    FetchCardDataEvent fetchCardDataEvent = new FetchCardDataEvent(wvCallBackContext, params);
    SearchInitializer.getSearchCore().getEventCenter().postEvent(fetchCardDataEvent);
  }

  private void insertCard(String params, WVCallBackContext wvCallBackContext) {
    JSONObject apiResponse;
    try {
      // Only JSONException is caught; after a successful parse the object is posted as is, and the
      // call answers i() with an empty result.
      apiResponse = JSON.parseObject(params);
    } catch (JSONException e) {
      SearchLogger.d(TAG, "insertCard: exception, params = " + params);
      wvCallBackContext.c();
      return;
    }
    InsertCardEvent insertCardEvent = new InsertCardEvent(apiResponse);
    SearchInitializer.getSearchCore().getEventCenter().postEvent(insertCardEvent);

    m_2 result = new m_2();
    wvCallBackContext.i(result);
  }

  private void showToast(String params, WVCallBackContext wvCallBackContext) {
    int toastType = TOAST_TYPE_NONE;
    String message = "";
    int duration = 0;

    if (!TextUtils.isEmpty(params)) {
      try {
        // params is overwritten with its decoded form, so if decoding succeeds and parsing then
        // fails, the toast in the catch shows the decoded text.
        params = URLDecoder.decode(params, "utf-8");
        JSONObject paramJson = JSON.parseObject(params);
        toastType = paramJson.getIntValue("toastType");
        message = paramJson.getString("message");
        duration = paramJson.getIntValue("duration");
      } catch (Exception e) {
        //解析失败时直接展示原始参数
        ToastBuilder builder = new ToastBuilder();
        builder.setMessage(params);
        builder.setDuration(1);
        builder.build(mContext).show(null);
      }
    }

    SearchLogger.d(TAG, "showToast: toastType = " + toastType + ", message = " + message + ", duration = " + duration);

    if (!TextUtils.isEmpty(message)) {
      // Only values above 3 are reset; 5 becomes 1, while 3, 0 and negatives pass through
      // unchanged.
      if (duration > 3) {
        duration = 1;
      }
      if (toastType == TOAST_TYPE_SUCCESS) {
        ToastBuilder builder = new ToastBuilder();
        builder.setMessage(message);
        builder.setIconResource(R.drawable.laz_aios_ic_success);
        builder.setDuration(duration);
        builder.build(mContext).show(null);
      } else if (toastType == TOAST_TYPE_FAIL) {
        ToastBuilder builder = new ToastBuilder();
        builder.setMessage(message);
        builder.setIconResource(R.drawable.laz_aios_ic_fail);
        builder.setDuration(duration);
        builder.build(mContext).show(null);
      } else {
        ToastBuilder builder = new ToastBuilder();
        builder.setMessage(message);
        builder.setDuration(duration);
        builder.build(mContext).show(null);
      }
    }

    // Answers h() even when the message was empty and no toast was shown.
    if (wvCallBackContext != null) {
      wvCallBackContext.h();
    }
  }

  /**
   * Drops the callback stored by "reminderUpdate" so the static field no longer holds it.
   */
  public static void onDestroyJsContext() {
    if (jsContext != null) {
      jsContext = null;
    }
  }
}
