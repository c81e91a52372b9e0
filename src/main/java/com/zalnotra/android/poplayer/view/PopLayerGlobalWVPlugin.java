package com.zalnotra.android.poplayer.view;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;

/**
 * The app-wide "PopLayerWindvaneModule" plugin: any page may ask whether the pop layer runs and
 * its version ("getPopLayerInfo"). (The action name is GUESSED; the per-pop actions are in
 * LazPopLayerWVPlugin.)
 */
public class PopLayerGlobalWVPlugin extends b_2 {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"getPopLayerInfo".equals(action)) {
            // Any other action is left unhandled here (false).
            return false;
        }
        JSONObject info = new JSONObject();
        boolean setup = PopLayer.isSetup();
        info.put("isSetup", setup);
        // The version is read only when the pop layer is set up and has a reference; otherwise it
        // is "".
        info.put("version", setup && PopLayer.getReference() != null ? PopLayer.getReference().getVersion() : "");
        callback.j(info.toJSONString());
        return true;
    }
}
