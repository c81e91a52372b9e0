/*
 * Applies a DX update event to a component. params[0] optionally carries tracking data sent as a
 * UT hit, and params[1] maps dotted paths to new values written into a copy of the runtime data.
 * An optional params[2] names another handler by handlerID, which runs synchronously with its own
 * params. The edited Component and a DXLazTradeUpdateCallbackEventHandlerClosure are then posted
 * as a queued LazEvent through the engine's EventCenter, and exceptions are reported through
 * DeviceReporter.
 */
package com.zalnotra.android.order_manager.core.dinamic.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.analytics.core.device.DeviceReporter;
import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.entity.DXUpdateEvent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.taobao.android.dinamicx.DXEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.highway.JsonFieldReader;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import android.taobao.windvane.jsbridge.api.JsBridgeEventNames;
import androidx.preference.f_2;

import java.util.HashMap;
import java.util.Set;

public final class UpdateComponentEventHandler extends DXLazOMBaseEventHandler {

  /**
   * Source of the context and EventCenter; handleEvent does nothing while it is null.
   */
  private LazTradeEngine engine;

  public UpdateComponentEventHandler(LazTradeEngine engine) {
    this.engine = engine;
  }

  @Override
  public void prepareEvent(Object[] args, DXRuntimeContext dxRuntimeContext) {
    super.prepareEvent(args, dxRuntimeContext);
  }

  @Override
  public void handleEvent(DXRuntimeContext runtimeContext, DXEvent dxEvent, Object[] params) {

    try {
      // params[2] is optional and is read later only when present.
      if (engine == null || engine.getContext() == null
              || engine.getEventCenter() == null || params.length < 2) {
        return;
      }
      if (params[0] instanceof JSONObject) {
        sendTrackEvent((JSONObject) params[0]);
      }
      if (params[1] instanceof JSONObject) {
        // Serializing and reparsing gives a separate JSONObject tree, so the edits below leave the
        // runtime context's data untouched.
        JSONObject compJsonObj = JSON.parseObject(runtimeContext.getData().toJSONString());
        Component component = new Component(compJsonObj);
        // endConfigObj is dropped from fields before the updates are applied.
        component.getFields().remove("endConfigObj");
        if (component.getFields() == null) {
          JSONObject fieldsObj = new JSONObject();
          component.getComponentData().put("fields", fieldsObj);
        }
        // Each key is a dotted path from the component data root. Example: {"fields.title":"Done"}
        // sets componentData.fields.title to "Done", and an empty value removes that key instead.
        Set<String> keys = ((JSONObject) params[1]).keySet();
        for (String key : keys) {
          JSONObject targetObj = component.getComponentData();
          String newValue = f_2.m(key, "", (JSONObject) params[1]);
          if (targetObj != null && !TextUtils.isEmpty(key)) {
            setNestedValue(targetObj, key.split("\\."), 0, newValue);
          }
        }
        // A nonzero handlerID looks up a handler in the runtime context and runs it now, before
        // the update is posted. Its args are the params list converted by AppUtils.toObjectArray,
        // or an empty array when there is no params key.
        if(params.length > 2 && params[2] instanceof JSONObject && f_2.l((JSONObject)params[2], "handlerID", 0L) != 0L) {
          DXEventHandler dxEventHandler = runtimeContext.getEventHandler(f_2.l((JSONObject)params[2], "handlerID", 0L));
          if(dxEventHandler != null) {
            dxEventHandler.handleEvent(runtimeContext, dxEvent, ((JSONObject)params[2]).containsKey("params") ? AppUtils.toObjectArray(f_2.j((JSONObject)params[2], "params")) : new Object[] {});
          }
        }
        // The closure keeps this handler, the raw params, the runtime context and the event for
        // the later callback.
        DXLazTradeUpdateCallbackEventHandlerClosure callbackHandler = new DXLazTradeUpdateCallbackEventHandlerClosure(this, params, runtimeContext, dxEvent);
        EventCenter eventCenter = engine.getEventCenter();
        Context context = engine.getContext();
        LazEvent.Builder builder = LazEvent.Builder
                .of(JsBridgeEventNames.DEFAULT_EVENT_TYPE, context);
        builder.setData(new DXUpdateEvent(component, callbackHandler));
        eventCenter.postQueued(builder.build());
      }
    } catch (Exception e) {
      // Reported with the same fields as the dialog handler but with this handler's own tag.
      String reason = e.getMessage();
      HashMap<String, String> message = new HashMap<>();
      message.put("reason", reason);
      message.put("tag", "com.zalnotra.android.order_manager.core.dinamic.event.f");
      DeviceReporter.report(
              "common",
              "1018",
              "DinamicX handleEvent Exception",
              message);
    }
  }

  /**
   * Builds UT params from spm, scm, each entry of the args object (values as strings) and
   * commonParam. It sends a custom hit only when pageName and clkEventName are both non-empty. A
   * missing spm or scm is stored as a null value.
   */
  private static void sendTrackEvent(JSONObject track) {
    String pageName = track.getString("pageName");
    String clkEventName = track.getString("clkEventName");
    HashMap<String, String> params = new HashMap<>();
    params.put("spm", track.getString("spm"));
    params.put("scm", track.getString("scm"));
    if (track.getJSONObject("args") != null) {
      String args = track.getJSONObject("args").toString();
      if (!TextUtils.isEmpty(args)) {
        JSONObject map = JSON.parseObject(args);
        for (String key : map.keySet()) {
          String value = map.getString(key);
          params.put(key, value);
        }
      }
    }
    JsonFieldReader.putCommonParams(track.getString("commonParam"), params);
    if(!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(clkEventName)) {
      UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
              pageName,
              2101,
              clkEventName,
              "",
              "",
              params);
      builder.setProperties(params);
      UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
  }

  /**
   * Walks path from index, creating an empty JSONObject for each missing intermediate key. At the
   * last key it puts newValue, or removes the key when newValue is empty. An empty segment or a
   * non-object intermediate stops the walk with no write. Example: path [fields,a,b] with no
   * fields.a creates fields.a = {} and then sets b; if fields.a is a string, nothing changes.
   */
  private static void setNestedValue(JSONObject json, String[] path, int index, String newValue) {
    if (json == null || path == null || path.length <= 0 || index >= path.length) {
      return;
    }

    String currentKey = path[index];
    if (TextUtils.isEmpty(currentKey)) {
      return;
    }
    boolean isLastKey = (index == path.length - 1);
    if (isLastKey) {
      if (TextUtils.isEmpty(newValue)) {
        json.remove(currentKey);
      } else {
        json.put(currentKey, newValue);
      }
      return;
    }

    Object nestedObj = json.get(currentKey);
    JSONObject nestedJson;

    if (nestedObj == null) {
      nestedJson = new JSONObject();
      json.put(currentKey, nestedJson);
    } else if (nestedObj instanceof JSONObject) {
      nestedJson = (JSONObject) nestedObj;
    } else {
      return;
    }

    setNestedValue(nestedJson, path, index + 1, newValue);
  }
}
