/*
 * Handles the response of the header configuration request. It digs one nested object out of the
 * response JSON and stores it both in the manager's configData field and in the manager's
 * preferences, so getCachedConfig can read it later.
 */
package com.zaldelio.android.shopping.atmosphere;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 请求监听器
 */
class AtmosphereConfigListener implements IRemoteBaseListener {
    final AtmosphereConfigManager outer;

    AtmosphereConfigListener(AtmosphereConfigManager outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        String result = new String(mtopResponse.getBytedata(), StandardCharsets.UTF_8);
        JSONObject root = JSON.parseObject(result);
        // Each key must map to a non-null object. For example, a response whose data has no slots
        // entry stops the walk with found false, so configData becomes null and the stored entry
        // is removed.
        String[] path = {"data", "slots", "ATM_MODULE_HEADER", "configData", "light"};
        JSONObject cur = root;
        boolean found = true;
        if (cur != null) {
            for (String key : path) {
                if (cur.containsKey(key) && cur.getJSONObject(key) != null) {
                    cur = cur.getJSONObject(key);
                } else {
                    found = false;
                    break;
                }
            }
        } else {
            found = false;
        }
        outer.configData = found ? cur : null;
        SharedPreferences.Editor editor = outer.preferences.edit();
        if (outer.configData == null || outer.configData.size() <= 0) {
            editor.remove("header_search_configData").apply();
        } else {
            editor.putString("header_search_configData", outer.configData.toJSONString()).apply();
        }
    }

    /**
     * Failures leave configData and the stored entry as they were, so the last successful result
     * stays cached.
     */
    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // no-op
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        // no-op
    }
}
