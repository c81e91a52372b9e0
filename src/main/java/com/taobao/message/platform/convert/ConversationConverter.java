/*
 * Builds a ConversationDO from a SessionModel. Fixed fields are copied straight across. Display
 * fields (title, unread count, latest message, icon, push flag) are read by key from the session
 * data map. The latest message time is formatted through DateFormatHelper's conversation
 * convertor, and the official, sticky and star flags are derived from the session and its tags.
 * The ext map, with the account added as JSON, and the local data are copied last, outside the
 * session-data block, so they are set even if that block fails.
 */
package com.taobao.message.platform.convert;

import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.util.SessionTagUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SessionModel to ConversationDO converter
 */

public final class ConversationConverter {

    /**
     * model to DO
     */
    public static ConversationDO toConversationDO(SessionModel model) {

        ConversationDO conversationDO = new ConversationDO();
        conversationDO.sessionCode = model.getSessionCode();
        // code and sessionCode both receive the session code.
        conversationDO.code = model.getSessionCode();
        conversationDO.sessionType = model.getType();
        conversationDO.entityId = model.getEntityId();
        conversationDO.status = model.getStatus();
        conversationDO.target = model.getTarget();

        // Without session data, title, counters, icon, time and flags are left as the new
        // ConversationDO has them.
        if (model.getSessionData() != null) {
            try {
                Map<String, String> sessionDataMap = model.getSessionData();
                HashMap<String, String> targetMap = new HashMap<>();
                // sessionData is assigned before any key is read. If a later read throws,
                // sessionData stays set while the fields after the failing line stay unset,
                // because the catch below swallows the error.
                conversationDO.sessionData = targetMap;
                targetMap.putAll(sessionDataMap);
                conversationDO.title = WvUtils.getStringValue(sessionDataMap, "title");
                conversationDO.isPush = WvUtils.getBooleanValue(sessionDataMap, "isPush", false);
                conversationDO.nonReadNumber = WvUtils.getIntValue(0, sessionDataMap, "nonReadNumber");
                conversationDO.remindType = WvUtils.getIntValue(0, sessionDataMap, "nonReadDisplayType");
                conversationDO.latestMessageId = WvUtils.getStringValue(sessionDataMap, "lastMessageId");
                conversationDO.latestMessageContent = WvUtils.getStringValue(sessionDataMap, "content");
                conversationDO.iconUrl = WvUtils.getStringValue(sessionDataMap, "iconUrl");
                conversationDO.latestMessageTime = WvUtils.getLongByKey("lastMessageTime", sessionDataMap);
                // A time of 0 formats to null. Otherwise the result is HH:mm for today, the word
                // Yesterday, dd/MM for earlier this year, or dd/MM/yyyy.
                conversationDO.latestMessageTimeFormat = DateFormatHelper.getInstance().getConversationConvertor().format(conversationDO.latestMessageTime);
                // The official flag comes from the account JSON stored inside session data, not
                // from model.getAccount().
                conversationDO.officialAccount = hasOfficialTag(model.getSessionData());
                conversationDO.stickyAccount = SessionTagUtils.isSticky(model);
                conversationDO.hasTags = SessionTagUtils.hasStarTag(model);
                // A headUrl, when present, overwrites the iconUrl read above.
                String headUrl = model.getSessionData().get("headUrl");
                if (headUrl != null) {
                    conversationDO.iconUrl = headUrl;
                }
            }catch (Exception e){

            }

        }
        Map<String, String> extData = model.getExt();
        // extendData is never null, because a fresh map stands in when the model has no ext.
        if (extData == null) {
            extData = new HashMap<>();
        }

        if(model.getAccount() != null) {
            // The account object is stored as a fastjson string under the key account.
            extData.put("account", JSON.toJSONString(model.getAccount()));
        }
        conversationDO.extendData = extData;
        conversationDO.localData = model.getLocalData();
        return conversationDO;
    }

    /**
     * Returns true only when the account value is JSON whose data field holds JSON whose tags
     * field holds an array containing the string official. For example, account
     * {"data":{"tags":["vip","official"]}} gives true, because optString turns the nested object
     * and array into text that is parsed again.
     */
    private static boolean hasOfficialTag(Map<String, String> sessionData) {
        if(sessionData == null) {
            return false;
        }
        String account = sessionData.get("account");
        if(!TextUtils.isEmpty(account)) {
            try {
                JSONObject jsonObject = new JSONObject(account);
                String data = jsonObject.optString("data");
                if(!TextUtils.isEmpty(data)) {
                    String tags = new JSONObject(data).optString("tags");
                    if(!TextUtils.isEmpty(tags)) {
                        JSONArray jsonArray = new JSONArray(tags);
                        for(int i = 0; i< jsonArray.length(); i++) {
                            String v = jsonArray.getString(i);
                            if(!TextUtils.isEmpty(v) && "official".equals(v)) {
                                return true;
                            }
                        }
                    }
                }
            }catch (JSONException e) {
            }
        }
        return false;
    }

}
