// Stand-in for PopLayer's control manager base (com.alibaba.poplayer.info.BaseControlManager): a JSON cache
// per store key, kept in the app's SharedPreferences.
package com.alibaba.poplayer.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;

public abstract class BaseControlManager {
    private static final String PREFS = "poplayer_control_info";

    protected JSONObject cacheData;

    protected abstract String getStoreKey();

    public String getName() {
        return getStoreKey();
    }

    public void init() {
        cacheData = null;
        getCacheData();
    }

    public void clearAll() {
        cacheData = new JSONObject();
        saveCacheData();
    }

    protected synchronized JSONObject getCacheData() {
        if (cacheData == null) {
            JSONObject loaded = null;
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                try {
                    loaded = JSON.parseObject(prefs.getString(getStoreKey(), null));
                } catch (Throwable ignored) {
                }
            }
            cacheData = loaded != null ? loaded : new JSONObject();
        }
        return cacheData;
    }

    protected synchronized void saveCacheData() {
        SharedPreferences prefs = prefs();
        if (prefs != null && cacheData != null) {
            prefs.edit().putString(getStoreKey(), cacheData.toJSONString()).apply();
        }
    }

    private static SharedPreferences prefs() {
        try {
            Context app = PopLayer.getReference().getApp();
            return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (Throwable e) {
            return null;
        }
    }
}
