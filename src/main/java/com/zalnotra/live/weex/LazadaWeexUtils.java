/*
 * Static helpers that Weex-facing code calls to fire global JS events on a fragment's Weex
 * instance, post a PopLayer local broadcast, and count, send or send-text messages through
 * PowerMsgService. Each message helper reads its fields from a fastjson JSONObject. It wraps the
 * JS callback in an IPowerMsgCallback that hands back the result code, result map and extra
 * arguments under the keys result, map and objects. Every exception is absorbed, so a bad payload
 * just sends nothing. Two static timestamps are stored by setters and read back together by
 * getTimestamps.
 */
package com.zalnotra.live.weex;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalnotra.android.common.LazGlobal;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class LazadaWeexUtils {

    /**
     * Both timestamps stay 0 until their setters run, and being static they are shared by every
     * caller.
     */
    private static long startTimestamp;

    private static long endTimestamp;

    /**
     * fire global event to WXSDKInstance
     */
    public static void fireGlobalEvent(LazLiveWeexFragment fragment, final String globalCallbackName, final HashMap<String, Object> callbackMsg) {
        // A null fragment, or a fragment without a Weex instance, makes this a no-op.
        if (fragment != null) {
            WXSDKInstance wxsdkInstance = fragment.getWXSDKInstance();
            if (wxsdkInstance != null) {
                wxsdkInstance.fireGlobalEventCallback(globalCallbackName, callbackMsg);
            }
        }
    }

    /**
     * 发送LocalBroadcast
     */
    public static void sendPopLayerBroadcast(final Activity activity, JSONObject object) {
        // A finishing or destroyed activity gets no broadcast; the activity is only checked, while
        // the broadcast itself goes through the application context.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (object == null) {
            return;
        }

        try {
            String event = object.getString("event");
            // Only a nested object under param is serialized back to a string; an absent param
            // leaves paramStr null, and the param extra is then left off.
            JSON param = object.getJSONObject("param");
            String paramStr = null;
            if (param != null) {
                paramStr = param.toJSONString();
            }

            Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
            if (!TextUtils.isEmpty(event)) {
                intent.putExtra("event", event);
            }
            if (!TextUtils.isEmpty(paramStr)) {
                intent.putExtra("param", paramStr);
            }
            // LocalBroadcastManager delivers only to receivers registered in this process for the
            // PopLayer POP action.
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
    /**
     * 计数
     */
    public static void countPowerMessage(JSONObject object, final JSCallback jsCallback) {
        if (object == null) {
            return;
        }

        try {
            // getInteger and getBoolean return boxed values, so a missing bizCode or needAck
            // unboxes null and throws; the catch turns that into a silent return with no callback.
            int bizCode = object.getInteger("bizCode");
            String topic = object.getString("topic");
            JSON param = object.getJSONObject("param");
            boolean needAck = object.getBoolean("needAck");
            Map<String, Double> data = null;
            if (param != null) {
                // Round-trips param through JSON text to get its values as Doubles, e.g.
                // {"likes":3} becomes likes=3.0. A non-numeric value throws and nothing is
                // counted.
                data = JSON.parseObject(param.toJSONString(), new TypeReference<Map<String, Double>>() {
                });
            }
            // All three PowerMsg helpers use this same adapter shape, so JS always sees the
            // result, map and objects keys.
            IPowerMsgCallback callback = new IPowerMsgCallback(){
                @Override
                public void onResult(int result, Map<String, Object> map, Object... args) {
                    HashMap<String, Object>  data = new HashMap<>();
                    data.put("result", result);
                    data.put("map", map);
                    data.put("objects", args);

                    if (jsCallback != null) {
                        jsCallback.invoke(data);
                    }
                }
            };

            PowerMsgService.getImpl().countValue(bizCode, topic, data, needAck, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 发送PowerMessage
     */
    public static void sendPowerMessage(JSONObject object, String data, final JSCallback jsCallback) {
        if (object == null) {
            return;
        }

        try {
            int bizCode = object.getInteger("bizCode");
            JSON powerMsg = object.getJSONObject("powermsg");
            PowerMessage powerMessage = null;
            if (powerMsg != null) {
                // The powermsg object is mapped field by field onto PowerMessage. Without it the
                // method returns before any callback is built, so jsCallback is never invoked.
                powerMessage = JSON.parseObject(powerMsg.toJSONString(), PowerMessage.class);
            }
            if (powerMessage == null) {
                return;
            }

            if (!TextUtils.isEmpty(data)) {
                // A non-empty data string replaces the message body, encoded with the platform
                // default charset; an empty or null one keeps whatever body the JSON mapping set.
                powerMessage.data = data.getBytes();
            }

            IPowerMsgCallback callback = new IPowerMsgCallback(){
                @Override
                public void onResult(int result, Map<String, Object> map, Object... args) {
                    HashMap<String, Object>  data = new HashMap<>();
                    data.put("result", result);
                    data.put("map", map);
                    data.put("objects", args);

                    if (jsCallback != null) {
                        jsCallback.invoke(data);
                    }
                }
            };
            PowerMsgService.a(bizCode, powerMessage, callback);

        } catch (Exception e) {
        }

    }

    /**
     * 发送文本PowerMessage
     */
    public static void sendTextPowerMessage(JSONObject object, final JSCallback jsCallback) {
        if (object == null) {
            return;
        }

        try {
            int bizCode = object.getInteger("bizCode");
            JSON powerMsg = object.getJSONObject("powermsg");
            TextPowerMessage textPowerMessage = null;
            if (powerMsg != null) {
                textPowerMessage = JSON.parseObject(powerMsg.toJSONString(), TextPowerMessage.class);
            }
            if (textPowerMessage == null) {
                return;
            }

            IPowerMsgCallback callback = new IPowerMsgCallback(){
                @Override
                public void onResult(int result, Map<String, Object> map, Object... args) {
                    HashMap<String, Object>  data = new HashMap<>();
                    data.put("result", result);
                    data.put("map", map);
                    data.put("objects", args);

                    if (jsCallback != null) {
                        jsCallback.invoke(data);
                    }
                }
            };

            // Unlike sendPowerMessage, no separate body string is applied here; the text message
            // goes out exactly as mapped from powermsg.
            PowerMsgService.getImpl().sendText(bizCode, textPowerMessage, callback);

        } catch (Exception e) {
        }
    }

    /**
     * start & finished timestamps
     */
    public static JSONObject getTimestamps() {
        // Builds a fresh object on each call, e.g. start 1000 and finished 1500 give
        // {"start":1000,"finished":1500}.
        JSONObject object = new JSONObject();
        object.put("start", startTimestamp);
        object.put("finished", endTimestamp);

        return object;
    }

    public static void setEndTimestamp(long endTimestamp) {
        LazadaWeexUtils.endTimestamp = endTimestamp;
    }

    public static void setStartTimestamp(long startTimestamp) {
        LazadaWeexUtils.startTimestamp = startTimestamp;
    }
}
