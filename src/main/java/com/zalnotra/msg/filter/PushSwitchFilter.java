/*
 * Decides whether a message may raise a push, using the per-account setting list. The list for the
 * current identifier is read lazily from the laz_message_default SharedPreferences as a JSON array
 * and kept in an in-memory map. That entry is replaced whenever a MsgSettingEvent arrives through
 * the event bus, which the filter joins on construction.
 */
package com.zalnotra.msg.filter;

import android.content.Context;
import android.support.v4.media.d_2;
import android.text.TextUtils;

import androidx.preference.f_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.e_2;
import com.zalnotra.msg.event.MsgSettingEvent;
import com.zalnotra.msg.ui.notification.filter.MessageFilter;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.HashMap;
import java.util.List;

/**
 * Push总开关过滤器
 */
public final class PushSwitchFilter implements MessageFilter {

    private HashMap<String, List<MessageSettingDO>> settingCache = new HashMap();
    private String switchType = "im";

    public PushSwitchFilter() {
        com.taobao.message.kit.eventbus.EventBusProvider.getEventBus().register(this);
    }

    @Override
    public final boolean accept(MessageModel modelMsg) {
        String identifier = f_2.g();
        List<MessageSettingDO> settings = settingCache.get(identifier);
        // A stored null cannot be told apart from a missing key, so an identifier without usable
        // saved settings is read from preferences again on each call. JSON that fails to parse
        // counts as no settings.
        if (settings == null) {
            settings = null;
            if (!TextUtils.isEmpty(identifier)) {
                Context app = e_2.l();
                String spKey = d_2.c(identifier, "_", "setting_data_key");
                String dataValue = app.getSharedPreferences("laz_message_default", Context.MODE_PRIVATE).getString(spKey, null);
                if (!TextUtils.isEmpty(dataValue)) {
                    try {
                        settings = JSON.parseArray(dataValue, MessageSettingDO.class);
                    } catch (Exception ignored) {
                    }
                }
            }
            settingCache.put(identifier, settings);
        }

        // Absent or empty settings allow the push; otherwise the first entry whose switchType is
        // im decides. Example: entries order/false then im/false give false.
        boolean isAllow = true;
        if(settings != null && !settings.isEmpty()){
            for (MessageSettingDO settingDO: settings){
                if (TextUtils.equals(settingDO.switchType, switchType)){
                    isAllow = settingDO.pushStatus;
                    break;
                }
            }
        }
        return isAllow;
    }

    public void onEventMainThread(MsgSettingEvent settingEvent) {
        if (!TextUtils.isEmpty(settingEvent.getIdentifier())) {
            settingCache.put(settingEvent.getIdentifier(), settingEvent.getDatas());
        }
    }
}
