/*
 * Reads the tags entry of a session-data map, given either as a JSONArray or as a JSON array
 * string. It renders the tags as JSON text or tests them for star or sticky tags. All three public
 * methods go through parseTags and catch any parse exception, returning null or false instead.
 */
package com.taobao.message.platform.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话标签工具类
 *
 */

public final class SessionTagUtils {

    /**
     * Exact, case-sensitive values counted as star tags: five suffixed variants plus the bare
     * star.
     */
    private static List<String> starTags = Arrays.asList("star-rd","star-yl","star-gn","star-bu","star-pl","star");

    /**
     * Returns null when tags is missing, an empty string or any other type; a malformed string
     * makes JSON.parseArray throw, and the callers catch that.
     */
    private static JSONArray parseTags(Map session_data){
        Object tags = session_data.get("tags");
        JSONArray tag_array = null;
        if(tags instanceof JSONArray){
            tag_array = (JSONArray) tags;
        } else if( tags instanceof String){
           tags = (String) tags;
            if (tags != null && !TextUtils.isEmpty((String) tags)) {
                tag_array = JSON.parseArray((String) tags);
            }
        }
        return tag_array;
    }
    /**
     * Returns the tags re-serialized as a JSON array string, or null when the conversation, its
     * session data or its tags are missing, the array is empty, or parsing fails.
     */
    public static String getTagsJson(ConversationDO conversationDO){
        String tagsValue = null;
        if(conversationDO != null){
            Map session_data = conversationDO.sessionData;
            if(session_data != null){
                try{
                    if(session_data != null && session_data.get("tags") != null){
                        JSONArray tags_array = SessionTagUtils.parseTags(session_data);
                        if(tags_array != null && tags_array.size() > 0){
                            tagsValue = tags_array.toString();
                        }
                    }
                }catch (Exception ex){

                }
            }
        }
        return tagsValue;
    }

    /**
     * True when any element of the tags array equals one of starTags; for example
     * ["work","star-bu"] gives true.
     */
    public static boolean hasStarTag(SessionModel session) {
        if (session != null && session.getSessionData() != null) {
            Map session_data = session.getSessionData();
            if (session_data != null) {
                try {
                    if (session_data != null && session_data.get("tags") != null) {
                        JSONArray tags_array = parseTags(session_data);
                        if (tags_array != null && tags_array.size() > 0) {
                            for (int i = 0; i < tags_array.size(); i++) {
                                String tagValue = tags_array.getString(i);
                                if (starTags.contains(tagValue)) {
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    //在判断标记位的过程中出现异常, 直接忽略, 返回false
                }
            }
        }
        return false;
    }

    /**
     * 是否标记为置顶标签
     */
    public static boolean isSticky(SessionModel session) {
        if (session == null) {
            return false;
        }

        Map session_data = session.getSessionData();
        // Only tags is copied into a fresh map before parsing. The entry is put even when its
        // value is null, so the size check passes whenever session data exists and the null test
        // below decides.
        Map<String, Object> ext = new HashMap<>();
        if (session_data != null) {
            ext.put("tags", session_data.get("tags"));
        }

        if (ext.size() != 0) {
            try {
                if (ext.get("tags") != null) {
                    JSONArray tags_array = parseTags(ext);
                    if (tags_array != null && tags_array.size() > 0) {
                        for (int i = 0; i < tags_array.size(); i++) {
                            String tagValue = tags_array.getString(i);
                            // Matches only the exact element sticky; for example ["sticky"] gives
                            // true while ["Sticky"] gives false.
                            if (TextUtils.equals("sticky",tagValue)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                //在判断标记位的过程中出现异常, 直接忽略, 返回false
            }
        }
        return false;
    }
}
