package com.alvavia.android.compat.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.storage.MRVWebNativeStorageManager;

/**
 * The "WVNativeStorage" JS object: pages read and write the app's in-memory key/value store
 * (MRVWebNativeStorageManager, e.g. "shouldHidePoplayer" set by the payment result page).
 * Actions "getItem" {"key"} -> {"value"} and "setItem" {"key", "value"} (names GUESSED).
 */
public class NativeStorageWVPlugin extends b_2 {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        JSONObject json;
        try {
            // Params that cannot be parsed count as no params, so both actions then answer "key is
            // empty".
            json = JSON.parseObject(params);
        } catch (Throwable t) {
            json = null;
        }
        String key = json == null ? null : json.getString("key");
        // Both actions return true once handled, errors included.
        if ("getItem".equals(action)) {
            if (TextUtils.isEmpty(key)) {
                callback.e("key is empty");
                return true;
            }
            JSONObject result = new JSONObject();
            result.put("value", MRVWebNativeStorageManager.getInstance().get(key));
            callback.j(result.toJSONString());
            return true;
        } else if ("setItem".equals(action)) {
            if (TextUtils.isEmpty(key)) {
                callback.e("key is empty");
                return true;
            }
            // When "value" is absent, getString gives null and that null is passed to put.
            MRVWebNativeStorageManager.getInstance().put(key, json.getString("value"));
            callback.h();
            return true;
        }
        // Any other action returns false, so this plugin does not handle it.
        return false;
    }
}
