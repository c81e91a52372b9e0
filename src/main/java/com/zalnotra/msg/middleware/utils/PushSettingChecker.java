/*
 * Decides whether a push message should be shown by reading a locally stored list of message
 * settings. isPushEnabled works in a fixed order. It maps the message's collapsed id to a switch
 * type, then resolves the user id. It then builds a per-user, per-country identifier, and finally
 * parses and scans a JSON list of MessageSettingDO from SharedPreferences. Every lookup failure
 * falls back to a default instead of throwing, and any unmatched or unreadable case ends in true.
 */
package com.zalnotra.msg.middleware.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessageBody;
import com.zalnotra.msg.notification.model.AgooPushMessgeBodyExts;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;

import java.util.HashMap;
import java.util.List;

public final class PushSettingChecker {
    /**
     * Maps collapsed ids to the switch type names compared against MessageSettingDO.switchType; it
     * is filled once in the static block and only read afterwards.
     */
    private static final HashMap<String, String> switchTypeNames = new HashMap<>();
    static {
        switchTypeNames.put("1001", "promotion");
        switchTypeNames.put("1002", "order");
        switchTypeNames.put("1003", "notification");
        switchTypeNames.put("1004", "im");
    }

    /**
     * Looks up the locally stored push switch for the message's switch type.
     * Returns true when no stored setting matches.
     */
    public static boolean isPushEnabled(@NonNull AgooPushMessage msg) {
        String switchType = "notification";
        String userId = "guest_user_id";
        AgooPushMessageBody body = msg.getBody();
        AgooPushMessgeBodyExts exts = null;
        if (body != null) {
            exts = body.getExts();
            if (exts != null) {
                String collapseId = exts.getCollapsedId();
                if (!TextUtils.isEmpty(collapseId)) {
                    // An id absent from the map, such as "2000", returns null here and is replaced
                    // below. A known id like "1002" yields "order", and any other id yields
                    // "notification".
                    switchType = switchTypeNames.get(collapseId);
                    if (TextUtils.isEmpty(switchType)) {
                        //默認當作通知類型消息
                        switchType = "notification";
                    }
                }
            }
        }
        // If the account provider throws or returns an empty id, the key keeps "guest_user_id", so
        // every logged-out user reads the same stored settings entry.
        try {
            String uid = LazAccountProvider.getInstance().getId();
            if (!TextUtils.isEmpty(uid)) {
                userId = uid;
            }
        } catch (Throwable e) {
            AppLogger.logError("LoginUtils", "getLoginId error", e);
        }
        // The identifier has the form 1_1_<userId>, plus _<country> when a country is available.
        // For user "42" in country "SG" it becomes "1_1_42_sg".
        StringBuilder identifier = new StringBuilder();
        identifier.append(1);
        identifier.append("_");
        identifier.append(1);
        identifier.append("_");
        identifier.append(userId);
        // Any exception in the country lookup, including a null code, is swallowed and leaves the
        // identifier without a country suffix, which selects a different preference entry.
        try {
            I18NMgt mgt = I18NMgt.getInstance(LazGlobal.application);
            String country = mgt.getENVCountry().getCode().toLowerCase();
            if (!TextUtils.isEmpty(country)) {
                identifier.append("_");
                identifier.append(country);
            }
            AppLogger.logInfo("LoginUtils", "getLoginIdentifier: " + identifier.toString());
        } catch (Exception e) {
        }
        final String MSG_SETTING_DATA_KEY = "setting_data_key";
        List<MessageSettingDO> dolist = null;
        if (!TextUtils.isEmpty(identifier.toString())) {
            Context appcontext = LazGlobal.application;
            // Continuing the example, the preference key is "1_1_42_sg_setting_data_key" in the
            // private "laz_message_default" file.
            String prefkey = identifier + "_" + MSG_SETTING_DATA_KEY;
            String prevlist = appcontext.getSharedPreferences("laz_message_default", Context.MODE_PRIVATE).getString(prefkey, null);
            if (!TextUtils.isEmpty(prevlist)) {
                try {
                    dolist = JSON.parseArray(prevlist, MessageSettingDO.class);
                } catch (Exception e) {
                    //no op
                }
            }
        }
        // The first entry whose switchType matches decides the result. A missing, empty,
        // unparsable or non-matching list falls through to true.
        if (dolist != null && !dolist.isEmpty()) {
            for (MessageSettingDO one : dolist) {
                if (TextUtils.equals(switchType, one.switchType)) {
                    return one.pushStatus;
                }
            }
        }
        return true;
    }
}
