/*
 * Loads and saves a seller's auto-reply settings through the messaging kit's network callback, and
 * passes the outcome to the settings activity held in view. Both methods share one shape after the
 * seller-id check. They start from a default API name, use a remote override when one is
 * configured, and build a params map with version, ecode and session flags plus a JSON requestData
 * string. The response listener runs later and casts view to AutoReplySettingActivity. Any
 * exception thrown while the request is built or sent is caught and dropped.
 */
package com.zalnotra.msg.ui.quickandautoreply.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.quickandautoreply.AutoReplySettingActivity;
import com.zalnotra.msg.ui.quickandautoreply.beans.AutoReplyInfo;
import com.zaldelio.android.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.kit.network.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AutoReplySettingPresenter {
    /**
     * Stays null until setView is called. If a reply arrives before then, the listener's call on
     * it throws, and that throw happens outside the enclosing method's try.
     */
    AutoReplyView view;

    public AutoReplySettingPresenter() {
    }

    public final void setView(AutoReplyView view) {
        this.view = view;
    }

    public final void loadAutoReply() {
        try {
            // The seller id is fetched but not used; an empty id is checked, so this returns early.
            ConfigManager.getInstance()
                    .getLoginAdapter()
                    .getSellerId();
            if (TextUtils.isEmpty("")) {
                return;
            }
            String api = "mtop.global.im.app.seller.autoreply.get";
            Map<String, Object> params = new HashMap<>();
            // A non-empty value under this remote-API key replaces the default API name. A null or
            // empty value keeps the default.
            String apiCustom = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis()
                    .get("chatting_auto_reply_get_api_key");
            if (!TextUtils.isEmpty(apiCustom)) {
                api = apiCustom;
            }
            params.put("apiName", api);
            params.put("apiVersion", "1.0");
            params.put("needEcode", true);
            params.put("needSession", true);
            // requestData travels inside params as a JSON string, not as a nested map, and groupId
            // is fixed at 0.
            JSONObject requestData = new JSONObject();
            requestData.put("groupId", 0);
            requestData.put("sellerId", "");
            params.put("requestData", requestData.toString());
            CallbackRegistry.getInstance().getCallback(1).send(params, new ResultListener() {
                @Override
                public final void onResult(int bizCode, Map<String, Object> out) {
                    AutoReplyInfo data = null;
                    // Only code 200 is handled. Any other code leaves the screen untouched and
                    // shows no message.
                    if (200 == bizCode) {
                        if (out != null && !out.isEmpty()) {
                            String responseData = (String) out.get("responseData");
                            if (!TextUtils.isEmpty(responseData)) {
                                try {
                                    // The settings sit under the top-level result key. A missing
                                    // key or malformed JSON leaves data null.
                                    JSONObject result = new JSONObject(responseData).optJSONObject("result");
                                    if (result != null) {
                                        data = JSON.parseObject(result.toString(), AutoReplyInfo.class);
                                    }
                                } catch (JSONException ignored) {
                                }
                            }
                        }
                        // bindInfo runs only when parsing produced an object, so an empty or
                        // unparsable success reply changes nothing.
                        if (null != data) {
                            ((AutoReplySettingActivity) view).bindInfo(data);
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    public final void saveAutoReply(AutoReplyInfo data) {
        try {
            // The seller id is fetched but not used; an empty id is checked, so this returns early.
            ConfigManager.getInstance().getLoginAdapter().getSellerId();
            if (TextUtils.isEmpty("")) {
                return;
            }
            String api = "mtop.global.im.app.seller.autoreply.save";
            Map<String, Object> params = new HashMap<>();
            String apiCustom = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis()
                    .get("chatting_auto_reply_save_api_key");
            if (!TextUtils.isEmpty(apiCustom)) {
                api = apiCustom;
            }

            params.put("apiName", api);
            params.put("apiVersion", "1.0");
            params.put("needEcode", true);
            params.put("needSession", true);
            JSONObject requestData = new JSONObject();
            requestData.put("groupId", 0);
            requestData.put("sellerId", "");
            // fastjson serializes the whole AutoReplyInfo and nests it as a string under
            // jsonValue, so the body holds JSON text inside JSON.
            String toJson = JSON.toJSONString(data);
            requestData.put("jsonValue", toJson);
            params.put("requestData", requestData.toString());
            CallbackRegistry.getInstance().getCallback(1).send(params, new ResultListener() {
                @Override
                public final void onResult(int bizCode, Map<String, Object> out) {
                    if (200 == bizCode) {
                        ((AutoReplySettingActivity) view).onSaveSuccess();
                    } else {
                        Context context = (AutoReplySettingActivity) view;
                        // The toast shows the save-failed text for any non-200 code, and 0 is
                        // Toast.LENGTH_SHORT.
                        Toast toast = Toast.makeText(context, context.getResources().getString(R
                                .string.lazada_im_save_failed), 0);
                        toast.show();
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

}
