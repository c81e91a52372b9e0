/*
 * Reads nested values from fastjson objects without throwing. A missing key, a wrong type or any
 * exception gives null, and exceptions are also sent to ThrowableReporter and a_2.f.
 */
package com.zalnotra.android.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public final class SafeJsonUtil {
    private static final String TAG = "SafeJsonUtil";

    @SuppressWarnings("unchecked")
    public static <T> T getValue(JSONObject jsonObject, Class<T> type, String... keys) {
            T value = null;
            if (jsonObject != null) {
                try {
                    JSONObject data = jsonObject;
                    // Every key but the last must name a nested object: with {"a":{"b":"x"}} and
                    // keys a, b, String.class returns x. A non-object along the path makes
                    // getJSONObject throw, which ends in the catch.
                    for (int i = 0; i < keys.length - 1; i++) {
                        if (data == null || !data.containsKey(keys[i])) {
                            return null;
                        }
                        data = data.getJSONObject(keys[i]);
                    }

                    if (data == null || !data.containsKey(keys[keys.length - 1])) {
                        return null;
                    }

                    Object obj = data.get(keys[keys.length - 1]);
                    // A value of another type gives null rather than a cast error, so the same
                    // path read as Integer.class returns null.
                    if (type.isInstance(obj)) {
                        value = (T) obj;
                    }

                }catch (Throwable e){
                    ThrowableReporter.report(e);
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(TAG,null, e );
                }
        }
        return value;
    }


    public static Object getValueFromJson(final String jsonString,final String... keys){
        Object ret = null ;
        try {
            // Only String values come back; empty input returns null without parsing.
            if(!TextUtils.isEmpty(jsonString))
                ret = getValue(JSON.parseObject(jsonString), String.class, keys);
        }catch (Throwable e){
            ThrowableReporter.report(e);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(TAG,null, e );
        }
        return ret;
    }

}
