/*
 * Turns the JSON string given at construction into ExpressionTab objects, one per object in the
 * top-level result array, and passes them to the callback synchronously from load.
 * RemoteExpressionLoader.parseExpressionTabs uses the same parsing steps.
 */
package com.taobao.message.opensdk.expression.datas;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * the loader creates data source from json data str.
 */
public final class JsonExpressionLoader implements ExpressionLoadCallback {

    private String json;

    public JsonExpressionLoader(String json) {
        this.json = json;
    }

    @Override
    public final void load(ExpressionListCallback callback) {
        ArrayList<ExpressionTab> list = new ArrayList<ExpressionTab>();
        // A null or empty string, a missing or empty result array, and malformed JSON all end in
        // an empty list rather than null.
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("result");
                if (jsonArray != null && jsonArray.length() > 0) {
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        // A non-object array entry gives null here and is skipped.
                        JSONObject obj = jsonArray.optJSONObject(i);
                        if (obj == null) {
                            continue;
                        }
                        // Each entry is written back to text so that fastjson can bind it to
                        // ExpressionTab.
                        String tabString = obj.toString();
                        ExpressionTab expressionTab = JSON.parseObject(tabString, ExpressionTab.class);
                        if (expressionTab != null) {
                            list.add(expressionTab);
                        }
                    }
                }
            }
        } catch (JSONException e) {
        } finally {
            // Placed in finally so the callback runs once per load even after a JSONException; any
            // runtime exception still propagates after this call.
            callback.onLoaded(list);

        }
    }

}
