/*
 * Sends the chat's quick-reply requests through registry callback 1 and turns the replies into UI
 * updates. loadQuickReplies fetches the buttons for a target account and hands the parsed list to
 * the attached view. executeQuickReply either opens a button's link or posts its action code, then
 * requests a message sync and toasts the outcome. fetchLanguageList and saveMainLanguage read and
 * store the buyer's main language and report back through a caller's listener. Each request is a
 * map of apiName, apiVersion, needEcode, needSession and a JSON string under requestData, and the
 * replies arrive in ResultListener callbacks.
 */
package com.zalnotra.msg.ui.component.quickreplypanel.presenters;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.api.c_2;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.component.quickreplypanel.EventDispatchable;
import com.zalnotra.msg.ui.component.quickreplypanel.QuickReplyPanel;
import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.zalnotra.msg.ui.view.ToastBuilder;
import com.zaldelio.android.R;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.kit.network.ResultListener;
import com.taobao.message.sync.MessageSyncManager;
import com.taobao.message.uicommon.model.PageHandler;
import com.taobao.message.uicommon.model.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuickReplyPresenter {

    /**
     * Receives loadQuickReplies results; the callback casts it to QuickReplyPanel, so
     * setQuickReplyView must be given a QuickReplyPanel before a reply arrives.
     */
    private EventDispatchable quickReplyView;
    /**
     * Used for toasts in the callbacks; the language methods skip their toast when it is null, but
     * executeQuickReply's success toast uses it directly, so it must be non-null there.
     */
    private Context context;

    public QuickReplyPresenter(Context context) {
        this.context = context;
    }

    public final void setQuickReplyView(EventDispatchable eventDispatchable) {
        this.quickReplyView = eventDispatchable;
    }

    /**
     * Outcomes for code 200: a null or empty result map shows null, an empty responseData shows
     * nothing, and otherwise each object in the "result" array becomes a QuickReplyInfo. Other
     * codes leave the view untouched.
     */
    public final void loadQuickReplies(final String targetAccountId, String fromCode) {
        final List<QuickReplyInfo> infos = new ArrayList<>();
        HashMap<String, Object> param = new HashMap<>();
        String apiName;
        // A non-empty value returned for this key becomes apiName; null or empty falls back to the
        // default name.
        String apiKey = (String) com.google.android.gms.internal.icing.a_2.b("chatting_quick_reply_button_get_api_key");
        if (TextUtils.isEmpty(apiKey)) {
            apiName = "mtop.global.im.app.buyer.button.get";
        } else {
            apiName = apiKey;
        }
        param.put("apiName", apiName);
        param.put("apiVersion", "1.0");
        param.put("needEcode", true);
        param.put("needSession", true);
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the remaining fields are skipped and the request still goes out with
        // what was added.
        try {
            jsonObject.put("lang", c_2.h().a());
            jsonObject.put("targetAccountId", targetAccountId);
            jsonObject.put("fromCode", fromCode);
        } catch (JSONException e) {

        }
        param.put("requestData", jsonObject.toString());

        // The listener runs later, so the list is filled inside it rather than in this method.
        CallbackRegistry.getInstance().getCallback(1).request(param, new ResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> result) {
                if (200 == code) {
                    if (result == null || result.isEmpty()) {
                        ((QuickReplyPanel) quickReplyView).showQuickReplies(null);
                        return;
                    }

                    String response = (String) result.get("responseData");
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }

                    // A parse failure still falls through to showQuickReplies, passing whatever
                    // was added before the error, possibly an empty list.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.optJSONArray("result");
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                if (object != null) {
                                    QuickReplyInfo info = new QuickReplyInfo(object);
                                    infos.add(info);
                                }
                            }
                        }
                    } catch (JSONException e) {

                    }
                    ((QuickReplyPanel) quickReplyView).showQuickReplies(infos);
                }
            }
        });
    }

    /**
     * The listener hears only of success. On 200 with a "result" object in responseData, it
     * receives the same map with that parsed object added. Every other case ends in silence, or,
     * for a non-200 code with a retMsg, in a toast.
     */
    public final void fetchLanguageList(final ResultListener listener) {
        HashMap param = k_2.c("apiName", "mtop.global.im.biz.buyer.lang.get", "apiVersion", "1.0");
        param.put("needEcode", true);
        param.put("needSession", true);

        JSONObject jsonObject = new JSONObject();
        // An empty JSON object is still sent as requestData.
        param.put("requestData", jsonObject.toString());

        CallbackRegistry.getInstance().getCallback(1).request(param, new ResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> result) {
                // A null or empty map returns before the code is checked, so even the error toast
                // is skipped.
                if (result == null || result.isEmpty()) {
                    return;
                }

                if (200 == code) {
                    String response = (String) result.get("responseData");
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }

                    try {
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(response);
                        com.alibaba.fastjson.JSONObject resultJson = object.getJSONObject("result");
                        if (resultJson != null) {
                            // The parsed object is written into the same map the listener
                            // receives, replacing any existing "result" entry, so the listener
                            // reads a fastjson JSONObject there.
                            result.put("result", resultJson);
                            if (null != listener) {
                                listener.onResult(code, result);
                            }
                        }
                    } catch (Throwable error) {
                    }
                } else {
                    String result2 = (String) result.get("retMsg");
                    if (context != null && !TextUtils.isEmpty(result2)) {
                        ToastBuilder toastBuilder = new ToastBuilder();
                        toastBuilder.setText2(result2);
                        toastBuilder.resetDuration();
                        toastBuilder.setIconType(4);
                        toastBuilder.build(context).show();
                    }
                }
            }
        });
    }

    /**
     * Unlike fetchLanguageList, the listener is called on every reply, with the raw code and map,
     * even when the map is null.
     */
    public final void saveMainLanguage(String mainLang, final ResultListener listener) {
        HashMap param = k_2.c("apiName", "mtop.global.im.biz.buyer.lang.save", "apiVersion", "1.0");
        param.put("needEcode", true);
        param.put("needSession", true);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mainLang", mainLang);
        } catch (JSONException e) {

        }
        param.put("requestData", jsonObject.toString());

        CallbackRegistry.getInstance().getCallback(1).request(param, new ResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> result) {
                if (result != null && !result.isEmpty()) {
                    // The retMsg toast appears only for code 2000; other codes go straight to the
                    // listener.
                    if (2000 == code) {
                        String result2 = (String) result.get("retMsg");
                        if (context != null && !TextUtils.isEmpty(result2)) {
                            ToastBuilder toastBuilder = new ToastBuilder();
                            toastBuilder.setText2(result2);
                            toastBuilder.resetDuration();
                            toastBuilder.setIconType(4);
                            toastBuilder.build(context).show();
                        }
                    }
                }
                if (null != listener) {
                    listener.onResult(code, result);
                }
            }
        });
    }

    /**
     * A null info does nothing. An href action type, matched ignoring case, opens the link through
     * pageHandler with no request. Any other type posts actionCode for receiverId.
     */
    public final void executeQuickReply(final String syncId, PageHandler pageHandler, QuickReplyInfo quickReplyInfo, String receiverId) {
        if (quickReplyInfo == null) {
            return;
        }
        String actionCode = quickReplyInfo.getActionCode();
        if (QuickReplyInfo.ACTION_TYPE_HREF.equalsIgnoreCase(quickReplyInfo.getActionType())) {
            if (null != pageHandler) {
                // With a null pageHandler, an href tap has no effect.
                pageHandler.open(new PageInfo(Uri.parse(quickReplyInfo.getHref())), null);
            }
        } else {
            HashMap<String, Object> param = new HashMap<>();
            String apiKey = (String) com.google.android.gms.internal.icing.a_2.b("chatting_quick_reply_action_api_key");
            String apiName;
            if (TextUtils.isEmpty(apiKey)) {
                apiName = "mtop.global.im.app.buyer.action";
            } else {
                apiName = apiKey;
            }
            param.put("apiName", apiName);
            param.put("apiVersion", "1.0");
            param.put("needEcode", true);
            param.put("needSession", true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("actionCode", actionCode);
                jsonObject.put("targetAccountId", receiverId);
                jsonObject.put("lang", c_2.h().a());
                // The two account types mirror each other: a seller app sends login 2 and target
                // 1, and any other app sends login 1 and target 2.
                if (ConfigManager.getInstance().isSellerApp()) {
                    jsonObject.put("loginAccountType", 2);
                } else {
                    jsonObject.put("loginAccountType", 1);
                }
                if (ConfigManager.getInstance().isSellerApp()) {
                    jsonObject.put("targetAccountType", 1);
                } else {
                    jsonObject.put("targetAccountType", 2);
                }
            } catch (JSONException e) {

            }
            param.put("requestData", jsonObject.toString());

            CallbackRegistry.getInstance().getCallback(1).request(param, new ResultListener() {
                @Override
                public void onResult(int code, Map<String, Object> result) {
                    // Non-200 codes produce neither a sync nor a toast.
                    if (200 == code) {
                        // The sync for syncId is requested before the map is checked, so it runs
                        // on every 200 reply, even an empty one.
                        MessageSyncManager.getInstance().requestSync(0, syncId);
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        // String.valueOf turns a missing responseData into the text "null". That
                        // text fails to parse, the catch leaves successMsg null, and the default
                        // message shows.
                        String response = String.valueOf(result.get("responseData"));
                        String successMsg = null;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                successMsg = jsonObj.optString("successMessage");
                            } catch (Exception e) {

                            }

                        }
                        // An absent or empty successMessage falls back to the
                        // global_im_action_success string.
                        if (TextUtils.isEmpty(successMsg)){
                            Toast.makeText(context, context.getResources().getString(R.string.global_im_action_success), Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(context, successMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }
}
