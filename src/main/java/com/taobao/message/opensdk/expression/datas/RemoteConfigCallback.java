/*
 * Handles the network response to the remote emoticon config request sent by
 * RemoteExpressionLoader.load. On code 200 with a non-empty responseData string, it caches that
 * JSON and today's yyyyMMdd date in the key-value store. load reads both later and skips
 * refetching on the same day. It then parses the tabs and delivers them to the callback that has
 * already received the cached list.
 */
package com.taobao.message.opensdk.expression.datas;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ResultListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

final class RemoteConfigCallback implements ResultListener {
    final RemoteExpressionLoader loader;
    final ExpressionLoadCallback.ExpressionListCallback callback;

    @Override
    public final void onResult(int code, Map<String, Object> returnMap) {
        // Any other code, a null map or an empty response leaves the cache unchanged and does not
        // call the callback.
        if (200 == code && returnMap != null) {
            String responseJson = (String) returnMap.get("responseData");
            if (!TextUtils.isEmpty(responseJson)) {
                if (ConfigManager.getInstance().getKvStoreProvider() != null) {
                    ConfigManager.getInstance().getKvStoreProvider().put("sp_key_remote_expression_config", responseJson);
                }

                if (ConfigManager.getInstance().getKvStoreProvider() != null) {
                    // The date is stored as eight digits, year then month then day, in the same
                    // format that load compares against.
                    ConfigManager.getInstance().getKvStoreProvider().put("sp_key_local_config_avaliable", new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
                }

                ArrayList expressionTabs = RemoteExpressionLoader.parseExpressionTabs(responseJson);
                // parseExpressionTabs returns null only for empty input, which is already excluded
                // above, so this mostly guards a null callback.
                if (expressionTabs != null && callback != null) {
                    callback.onLoaded(expressionTabs);
                }
            }

        }
    }

    RemoteConfigCallback(RemoteExpressionLoader loader, ExpressionLoadCallback.ExpressionListCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }
}
