/*
 * Writes argument-supplied values into the Chameleon instance's mutable JSON model, then fires
 * follow-up events. b fetches the model and delegates to writeMutableData. That method reads a
 * comma-separated event list followed by key-path and value pairs, stores each value with
 * putNestedValue, flags the model updated and calls triggerEvents. The event-driven and
 * view-scoped handlers reuse these static helpers.
 */
package com.zalnotra.android.chameleon.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.monitor.ChameleonMonitor;
import com.zalnotra.android.chameleon.util.ArrayUtils;
import com.zalnotra.android.chameleon.util.ChameleonContextUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 数据捕获
 */
public final class WriteMutableDataHandler extends b_2 {

    /**
     * 触发的事件名(可多个), "key", "value", ...
     */
    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            Chameleon chameleon = ChameleonContextUtils.getChameleon(context);
            JSONObject mutableData = chameleon != null ? chameleon.getMutableData() : null;
            writeMutableData(args, context, mutableData);
        } catch (Exception ex){
            ChameleonMonitor.commitHandleEventException("DXLazWriteMutableDataEventHandler", ex.toString());
        }
    }

    /**
     * Values are stored as the given objects, and only the key must be a String; ["done",
     * "user.age", 30] sets user.age to 30 and then fires "done".
     */
    public static void writeMutableData(Object[] args, DXRuntimeContext context, JSONObject mutableData) {
        if(args == null || args.length == 0){
            return;
        }
        if (mutableData != null) {
            for (int i = 1; i < args.length; i++) {
                if (i % 2 == 1) {
                    if (i + 1 < args.length && args[i] instanceof String) {
                        String bindNames = (String) args[i];
                        putNestedValue(mutableData, args[i + 1], bindNames);
                    }
                }
            }
        }
        Chameleon chameleon = ChameleonContextUtils.getChameleon(context);
        if(chameleon != null){
            chameleon.setMutableDataUpdated(true);
        }
        String triggerEventKeys = (String) args[0];
        triggerEvents(ChameleonContextUtils.getLazEventCenter(context), triggerEventKeys);
    }


    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }

    /**
     * Names are split on commas without trimming, so "a, b" fires "a" and " b", each with null
     * parameters.
     */
    public static void triggerEvents(CMLLazEventCenter lazEventCenter, String triggerEventKeys){
        if(lazEventCenter != null && !TextUtils.isEmpty(triggerEventKeys)){
            String[] triggerEventNames = triggerEventKeys.split(",");
            if(!ArrayUtils.isEmpty(triggerEventNames)){
                for (String triggerEventName : triggerEventNames){
                    lazEventCenter.triggerEvent(triggerEventName, null);
                }
            }
        }
    }

    /**
     * Walks a dot-separated path, creating missing levels; an intermediate value that is not a
     * JSONObject is replaced, so {"a": 5} with path "a.b" and value 1 becomes {"a": {"b": 1}},
     * while existing JSONObject levels are reused and keep their other keys.
     */
    public static void putNestedValue(JSONObject jsonObj, Object valueObj, String keys) {
        if (jsonObj == null || TextUtils.isEmpty(keys)) {
            return;
        }

        // String.split drops trailing empty strings, so "a.b." still writes a.b, while "a..b" or
        // ".a" produces an empty segment and the write is abandoned.
        String[] keyArr = keys.split("\\.");
        if (ArrayUtils.isEmpty(keyArr)) {
            return;
        }
        // every path segment must be non-empty
        for (String key : keyArr) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
        }
        for (int i = 0; i < keyArr.length; i++) {
            String key = keyArr[i];
            if (i == keyArr.length - 1) {
                jsonObj.put(key, valueObj);
            } else {
                Object tmp = jsonObj.get(key);
                if (tmp != null && tmp instanceof JSONObject) {
                    jsonObj = (JSONObject) tmp;
                } else {
                    JSONObject object = new JSONObject();
                    jsonObj.put(key, object);
                    jsonObj = object;
                }
            }
        }
    }
}
