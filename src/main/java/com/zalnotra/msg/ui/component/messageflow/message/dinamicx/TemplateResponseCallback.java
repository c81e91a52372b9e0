/*
 * Processes the template-list response. On code 200 it parses responseData as a JSON object in
 * which each key maps to a template entry, builds a DxMsgCardTemplateData per entry, and saves the
 * map through DxMsgCardTemplateManager.saveTemplateDataToFile. Every path, success or failure,
 * ends by calling restoreTemplates on the manager's shared instance.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class TemplateResponseCallback implements com.taobao.message.kit.network.ResultListener {
    TemplateResponseCallback() {
    }

    @Override
    public final void onResult(int responseCode, Map<String, Object> result) {
        if (200 == responseCode) {
            if (result == null || result.isEmpty()) {
                android.taobao.windvane.util.d_2.e("Get DX Info Error ");
                DxMsgCardTemplateManager.InstanceHolder.INSTANCE.restoreTemplates();
                return;
            }
            // responseData must be a String; an empty one restores the templates without saving.
            String responseData = (String)result.get("responseData");
            if (TextUtils.isEmpty(responseData)) {
                android.taobao.windvane.util.d_2.e("Get DX Response data is empty ");
                DxMsgCardTemplateManager.InstanceHolder.INSTANCE.restoreTemplates();
                return;
            }

            try {
                JSONObject responseJson = new JSONObject(responseData);
                Iterator keys = responseJson.keys();
                HashMap datas = new HashMap();

                while(keys.hasNext()) {
                    String key = (String)keys.next();

                    // Each entry needs dxVersion, name, version and templateUrlAndroid. An entry
                    // missing any of them, or one that is not an object, is skipped and the rest
                    // are kept.
                    try {
                        JSONObject dxObject = responseJson.getJSONObject(key);
                        String dxVersion = dxObject.getString("dxVersion");
                        String name = dxObject.getString("name");
                        String version = dxObject.getString("version");
                        String templateUrlAndroid = dxObject.getString("templateUrlAndroid");
                        DxMsgCardTemplateData dxMsgCardTemplateData = new DxMsgCardTemplateData(dxVersion, name, version, templateUrlAndroid);
                        datas.put(key, dxMsgCardTemplateData);
                    } catch (JSONException e) {
                        android.taobao.windvane.util.d_2.e("DxMsgCardTemplateManager", "request msg template data, json parse error", e);
                    }
                }

                // The map is passed to saveTemplateDataToFile even when every entry was skipped.
                android.taobao.windvane.util.d_2.l(1, "DxMsgCardTemplateManager", "save data from server, result=" + DxMsgCardTemplateManager.saveTemplateDataToFile(datas));
            } catch (JSONException e) {
            } finally {
                // Runs after a save, after a top-level parse failure (caught and ignored), or
                // after any other exception, so templates are restored before that exception
                // propagates.
                DxMsgCardTemplateManager.InstanceHolder.INSTANCE.restoreTemplates();
            }
        } else {
            android.taobao.windvane.util.d_2.l(3, "DxMsgCardTemplateManager", "onResponseError() called with: retCode = [" + responseCode + "], retMsg = [" + result + "]");
            DxMsgCardTemplateManager.InstanceHolder.INSTANCE.restoreTemplates();
        }
    }
}
