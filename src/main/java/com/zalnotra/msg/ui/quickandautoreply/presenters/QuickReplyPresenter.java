/*
 * Manages a seller's custom quick replies: deleting one, saving a list and loading the current
 * set, then showing the results on the settings activity held in view. Delete and save build the
 * same kind of params map as other message requests. A non-empty a_2.b result for a key replaces
 * the default API name. A successful save reloads the list through QuickReplyRefreshCallback. A
 * successful delete updates the activity directly, without a reload.
 */
package com.zalnotra.msg.ui.quickandautoreply.presenters;

import android.text.TextUtils;

import com.zalnotra.msg.ui.quickandautoreply.QuickReplyRepository;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplySettingActivity;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.kit.network.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖家快捷服务设置的presenter
 */
public final class QuickReplyPresenter {

    /**
     * Every callback casts this to QuickReplySettingActivity, but only the load callback checks it
     * for null.
     */
    QuickReplyView view;


    public QuickReplyPresenter() {

    }

    public final void setView(QuickReplyView view) {
        this.view = view;
    }

    /**
     * 删除某个快捷回复
     * @param id 快捷回复的id
     */
    public final void deleteQuickReply(final String id) {
        Map<String, Object> params = new HashMap<>();
        String api = "mtop.global.im.app.seller.quickreply.del";
        String apiCustom = (String) com.google.android.gms.internal.icing.a_2.b("chatting_quick_reply_delete_api_key");
        if(!TextUtils.isEmpty(apiCustom)){
            api = apiCustom;
        }
        params.put("apiName", api);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        JSONObject requestData = new JSONObject();
        try {
            // A null id makes org.json's put drop the key instead of failing, so the request then
            // goes out without an id.
            requestData.put("id", id);
        } catch (JSONException e) {
        }
        params.put("requestData", requestData.toString());
        CallbackRegistry.
                getInstance().
                getCallback(1).
                send(params, new ResultListener() {
                    @Override
                    public final void onResult(int bizCode, Map<String, Object> out) {
                        List<SellerQuickReplyInfo> data = new ArrayList<>();
                        // On success the row is removed locally and the add button is re-enabled,
                        // because removing one from a full list of 20 leaves 19. Failures are
                        // ignored.
                        if (200 == bizCode) {
                            ((QuickReplySettingActivity) view).removeQuickReply(id);
                            ((QuickReplySettingActivity) view).setAddButtonEnabled(true);

                        }

                    }
                });
    }

    public final void saveQuickReplies(ArrayList quickReplies) {
        Map<String, Object> params = new HashMap<>();
        String api = "mtop.global.im.app.seller.quickreply.save";
        String apiCustom = (String) com.google.android.gms.internal.icing.a_2.b("chatting_quick_reply_save_api_key");
        if(!TextUtils.isEmpty(apiCustom)){
            api = apiCustom;
        }
        params.put("apiName", api);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        JSONObject requestData = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Each element goes into the array as it is. The array is then stored under values as
            // a string, not as a nested array.
            for (int i = 0; i < quickReplies.size(); i++) {
                jsonArray.put(quickReplies.get(i));
            }
            requestData.put("groupId", 0);
            requestData.put("values", jsonArray.toString());
        } catch (JSONException e) {
        }
        params.put("requestData", requestData.toString());
        // The listener acts only on code 200, and it re-fetches the list so the screen shows what
        // the server kept.
        CallbackRegistry.
                getInstance().
                getCallback(1).
                send(params, new QuickReplyRefreshCallback(this));
    }

    /**
     * 加载卖家自定义快捷回复
     */
    public final void loadQuickReplies() {
        QuickReplyRepository.getInstance().loadQuickReplies(new QuickReplyRepository.QuickRepliesCallback() {
            @Override
            public final void onLoaded(List<SellerQuickReplyInfo> sellerQuickReplyInfos) {
                if (view == null) {
                    return;
                }
                if (sellerQuickReplyInfos != null && !sellerQuickReplyInfos.isEmpty()) {
                    ((QuickReplySettingActivity) view).setQuickReplies(sellerQuickReplyInfos);
                    // Twenty or more replies disable adding: 19 leaves the button on, and 20 turns
                    // it off.
                    if (sellerQuickReplyInfos.size() >= 20) {
                        ((QuickReplySettingActivity) view).setAddButtonEnabled(false);
                    } else {
                        ((QuickReplySettingActivity) view).setAddButtonEnabled(true);
                    }
                    ((QuickReplySettingActivity) view).setEmptyViewVisible(false);

                } else {
                    ((QuickReplySettingActivity) view).setEmptyViewVisible(true);
                    ((QuickReplySettingActivity) view).setAddButtonEnabled(true);

                }
            }
        }, false);
    }
}
