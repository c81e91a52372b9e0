/*
 * Loads emoticon tabs in two stages. It first delivers tabs parsed from the JSON cached in the
 * key-value store, falling back to the constructor's default config. Then, unless the store
 * records today as the date of the last successful fetch, it sends a network request. The
 * request's RemoteConfigCallback stores the new JSON and date and delivers a second list, so
 * callers of load must expect onLoaded once or twice. parseExpressionTabs is shared with that
 * callback so both paths parse the same way.
 */
package com.taobao.message.opensdk.expression.datas;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.expression.mtop.RemoteExpressionRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads expression tabs from the cached remote config (or the default config)
 * and refreshes the remote config at most once a day.
 */
public final class RemoteExpressionLoader implements ExpressionLoadCallback {

    /**
     * Used when nothing is cached; it must follow the same result-array format as the remote
     * response.
     */
    private String defaultConfig;

    public RemoteExpressionLoader(String defaultConfig) {
        this.defaultConfig = defaultConfig;
    }

    /**
     * Returns null only for empty input; malformed JSON or a missing result array gives an empty
     * list, and array entries that are not objects are skipped.
     */
    static ArrayList parseExpressionTabs(String jsonData) {
        ArrayList<ExpressionTab> list = new ArrayList<ExpressionTab>();
        try {
            if (TextUtils.isEmpty(jsonData)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            if (jsonArray != null && jsonArray.length() > 0) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    String tabString = obj.toString();
                    ExpressionTab expressionTab = JSON.parseObject(tabString, ExpressionTab.class);
                    if (expressionTab != null) {
                        list.add(expressionTab);
                    }
                }
            }
        } catch (JSONException e) {
        }
        return list;
    }

    @Override
    public final void load(ExpressionListCallback callback) {
        //先读缓存，如果每天第一次进入表情，在立即显示读取到的结果的情况下，请求远程表情配置
        String configResponse = null;
        if (ConfigManager.getInstance().getKvStoreProvider() != null) {
            configResponse = ConfigManager.getInstance().getKvStoreProvider().get("sp_key_remote_expression_config");
        }
        if (TextUtils.isEmpty(configResponse)) {
            configResponse = defaultConfig;
        }
        ArrayList expressionTabs = parseExpressionTabs(configResponse);
        // Runs before any network work so the panel gets tabs at once; when both the cache and the
        // default config are empty, this passes null.
        callback.onLoaded(expressionTabs);
        String avaliableDateStr = null;
        if (ConfigManager.getInstance().getKvStoreProvider() != null) {
            avaliableDateStr = ConfigManager.getInstance().getKvStoreProvider().get("sp_key_local_config_avaliable");
        }
        String todayStr = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        // True means a fetch already succeeded today, so no request is sent. Example: if the
        // stored value equals today's eight-digit string, the request is skipped; a missing value
        // or any other date triggers one.
        boolean needConfig = !TextUtils.isEmpty(avaliableDateStr) && TextUtils.equals(todayStr, avaliableDateStr);
        if (!needConfig) {
            // Any exception while building or sending the request, for instance a null remote API
            // map, is swallowed, leaving the caller with only the first list.
            try {
                RemoteExpressionRequest request = new RemoteExpressionRequest();
                request.setAccessKey(e_2.q());
                request.setAccessToken(e_2.r());
                Map remoteApis = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis();
                // A missing key leaves the API name null.
                String api = (String) remoteApis.get("get_expression_list_api_key");
                request.setAPI_NAME(api);
                // The request map comes from toRequestMap, and the reply reaches this same
                // callback through RemoteConfigCallback.
                CallbackRegistry.getInstance().getCallback(1).sendRequest(request.toRequestMap(), new RemoteConfigCallback(this, callback));
            } catch (Exception e) {

            }
        }
    }

}
