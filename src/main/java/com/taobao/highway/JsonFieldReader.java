/*
 * Runs the Highway one-time setup and holds unrelated static helpers: binding an image URL to a
 * view, converting dp to pixels, reading fastjson values with fallbacks, parsing query strings,
 * and building MD5 and joined strings. The readers catch failures, including a null object or a
 * value of the wrong type, and return a default instead of throwing.
 */
package com.taobao.highway;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.util.DisplayUtils;
import android.text.TextUtils;

import com.alibaba.analytics.utils.MD5Utils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.zalnotra.android.chameleon.event.DXLazTransformableParam;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.android.data_highway.jni.DataHighwayJava;
import com.taobao.highway.config.HighwayConfig;
import com.taobao.highway.jsbridge.HighwayJSBridge;

import java.util.HashMap;

public final class JsonFieldReader {
    private static volatile boolean initialized = false;

    /**
     * The flag is set only after the mtop bridge is set and the config is loaded, so if either
     * step throws, a later call tries again.
     */
    public static synchronized void initOnce() {
        if (initialized) {
            return;
        }

        // 桥接mtop接口
        DataHighwayJava.setMTOP(new HighwayMtopBridge());

        // 加载配置
        HighwayConfig.getInstance().load();
        initialized = true;

        // 注册jsbridge
        WVPluginManager.registerPlugin("HighwayJSBridge", HighwayJSBridge.class);
    }

    /**
     * Treats the view's tag under R.id.tv_chatimg as the URL it last loaded. Passing the same URL
     * again only logs. A new URL or an empty tag sets the placeholder and error images when their
     * ids are positive, loads the URL and records it. A null view only logs.
     */
    public static void setImageUrl(MessageUrlImageView imageView, String url, int defaultResId, int failResId) {
        DisplayUtils.logWithArgs("ImageViewUitl", "setImageUrl iv:", url);
        String message;
        if (imageView == null) {
            message = "setImageUrl return false 1";
        } else {
            Object tag = imageView.getTag(R.id.tv_chatimg);
            String tempTag;
            if (tag instanceof String) {
                tempTag = (String)tag;
            } else {
                tempTag = "";
            }

            if (TextUtils.isEmpty(tempTag) || !tempTag.equals(url)) {
                if (defaultResId > 0) {
                    imageView.setPlaceHoldImageResId(defaultResId);
                }

                if (failResId > 0) {
                    imageView.setErrorImageResId(failResId);
                }

                imageView.setImageUrl(url);
                imageView.setTag(R.id.tv_chatimg, url);
                return;
            }

            message = "setImageUrl return false 2";
        }
        DisplayUtils.logAtLevel(2, "ImageViewUitl", message);
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int)(dpValue * scale + 0.5F);
    }

    /**
     * A missing key makes getInteger return null, and unboxing that null throws; this case, an
     * empty key, a null object and an unconvertible value all give defaultValue.
     */
    public static int optIntValue(int defaultValue, JSONObject jsonObj, String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                return jsonObj.getInteger(key);
            } catch (Throwable e) {
            }
        }
        return defaultValue;
    }

    /**
     * Follows all keys except the last through nested objects and returns the object under the
     * last key, or null if any step is missing or null. For example, ({"a":{"b":{}}}, "a", "b")
     * gives the inner {}. At least one key is needed, since keys[keys.length - 1] is read.
     */
    public static JSONObject getNestedObject(JSONObject jsonObject, String... keys) {
        if (jsonObject != null) {
            for(int i = 0; i < keys.length - 1; ++i) {
                String key = keys[i];
                if (!jsonObject.containsKey(key)) {
                    return null;
                }
                jsonObject = jsonObject.getJSONObject(key);
                if (jsonObject == null) {
                    return null;
                }
            }

            if (jsonObject.containsKey(keys[keys.length - 1])) {
                return jsonObject.getJSONObject(keys[keys.length - 1]);
            }
        }
        return null;
    }

    public static boolean optBoolean(JSONObject jsonObject, String key) {
        try {
            Object value = jsonObject.get(key);
            return value == null ? false : TypeUtils.castToBoolean(value);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns defaultValue for a missing key, a null object or a value that fastjson cannot
     * convert to int.
     */
    public static int getNumberInt(int defaultValue, JSONObject jsonObject, String key) {
        try {
            Object value = jsonObject.get(key);
            return value == null ? defaultValue : TypeUtils.castToInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Null when the key is missing, the value cannot be read as an array, or the object is null.
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same pattern as getNumberInt, with 0 as the fallback.
     */
    public static long getLongValue(JSONObject jsonObject, String key) {
        try {
            Object value = jsonObject.get(key);
            return value == null ? 0L : TypeUtils.castToLong(value);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Any present value becomes text, so the number 5 gives "5"; a missing key or a null object
     * gives defaultValue.
     */
    public static String getStringOrDefault(String key, String defaultValue, JSONObject jsonObject) {
        try {
            Object value = jsonObject.get(key);
            return value == null ? defaultValue : value.toString();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Splits on & and then on =. Both "a" and "a=" store a with "", because split drops trailing
     * empty strings. "a=1" stores tryTransform("1"). A pair with two = signs, such as "a=1=2", is
     * skipped. A repeated key keeps its last value.
     */
    public static void parseQuery(String query, HashMap result) {
        if (!TextUtils.isEmpty(query)) {
            String[] pairs = query.split("&");
            if (!CollectionUtils2.isEmpty(pairs)) {
                String[] items = pairs;
                int count = pairs.length;
                for(int index = 0; index < count; ++index) {
                    String pair = items[index];
                    String[] vKv = pair.split("=");
                    if (vKv != null) {
                        if (vKv.length == 1) {
                            result.put(vKv[0], "");
                        } else if (vKv.length == 2) {
                            result.put(vKv[0], DXLazTransformableParam.tryTransform(vKv[1]));
                        }
                    }
                }
            }
        }
    }

    public static String md5Of(String s1, String s2) {
        // Hashes the joined text, so ("ab", "c") and ("a", "bc") give the same hash.
        return MD5Utils.getMd5Hex((s1 + s2).getBytes());
    }

    /** The two texts one after the other (a null counts as "null"). */
    public static String concat(String s1, String s2) {
        return s1 + s2;
    }

    /**
     * A broadcast action of one sku panel task: the action name followed by the task id, the same
     * text concat gives, so sender and receiver agree.
     */
    public static String buildActionName(String action, String taskId) {
        return concat(action, taskId);
    }

    /** Puts the entries of a JSON object text (such as a track's "commonParam") into params as strings. */
    public static void putCommonParams(String commonParamJson, java.util.Map<String, String> params) {
        if (params == null || commonParamJson == null || commonParamJson.isEmpty()) {
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(commonParamJson);
            if (json != null) {
                for (java.util.Map.Entry<String, Object> entry : json.entrySet()) {
                    // Null values are skipped; other values are stored with String.valueOf and
                    // replace any entry with the same key.
                    if (entry.getValue() != null) {
                        params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        } catch (RuntimeException e) {
            // not a JSON object: nothing to add
        }
    }
}
