package com.taobao.message.platform.service.impl.action.messagesetting;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class MessageSettingPrefs {
    public static void putPreference(Application application, String key, String value) {
        // apply() writes to disk asynchronously, so a crash right after may lose the write.
        SharedPreferences.Editor edit = application.getSharedPreferences("laz_message_default", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }
}
