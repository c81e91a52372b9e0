/*
 * Sends a quick-reply action request for a chat account. It resolves the API name from
 * configuration and builds a request map of flags plus a JSON body. It then hands the map to a
 * network sender whose result goes to QuickReplyCallback, which may toast the given message on
 * success or the server's message on failure.
 */
package com.zalnotra.msg.ui.util;

import android.taobao.windvane.jsbridge.HashMapFactory;
import android.taobao.windvane.jsbridge.api.JsBridgeEventNames;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.internal.icing.ConfigStore;
import com.zalnotra.msg.ui.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;

import java.util.HashMap;

public final class ActionRouter {
    public static void sendQuickReplyAction(String actionCode, String targetAccountId, boolean showOnSuccess, String message) {
        String buyerApiName = (String) ConfigStore.getValue("chatting_quick_reply_action_api_key");
        // An empty or missing configured name falls back to the built-in default API name.
        String apiName = TextUtils.isEmpty(buyerApiName) ? "mtop.global.im.app.buyer.action" : buyerApiName;
        HashMap<String, Object> params = HashMapFactory.of("apiName", apiName, "apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        params.put("needWua", true);

        JSONObject data = new JSONObject();
        try {
            data.put("actionCode", actionCode);
            data.put("targetAccountId", targetAccountId);
            data.put("lang", JsBridgeEventNames.getInstance().getLanguage());
            // The account types swap with the app role: in the seller app the login side is 2 and
            // the target is 1, otherwise login is 1 and target is 2.
            data.put("loginAccountType", ConfigManager.getInstance().isSellerApp() ? 2 : 1);
            data.put("targetAccountType", ConfigManager.getInstance().isSellerApp() ? 1 : 2);
        } catch (Exception e) {
            // do nothing
        }
        // Any exception while filling the body is swallowed, so the request still goes out with
        // whatever fields were set before it.
        params.put("requestData", data.toJSONString());
        CallbackRegistry.getInstance().getCallback(1).sendRequest(params, new QuickReplyCallback(message, showOnSuccess));
    }
}
