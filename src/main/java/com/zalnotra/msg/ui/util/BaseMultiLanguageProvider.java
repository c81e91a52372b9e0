package com.zalnotra.msg.ui.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.taobao.message.kit.provider.Language2;
import com.taobao.message.kit.provider.MultiLanguageProvider;

/**
 * The message kit's languages: the current language comes from the subclass, and a text by key is
 * the app's string resource of that name (in the app's current language), else the default given.
 */
public abstract class BaseMultiLanguageProvider implements MultiLanguageProvider {

    public abstract Language2 getCurrentLanguage();

    /**
     * The kit asks for getLanguage; the subclass decides the answer through getCurrentLanguage.
     */
    @Override
    public Language2 getLanguage() {
        return getCurrentLanguage();
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Before the application is set, or with an empty key, the default is returned without any
        // lookup.
        Context context = LazGlobal.application;
        if (context != null && !TextUtils.isEmpty(key)) {
            // getIdentifier answers 0 when no string resource has that name, so an unknown key
            // falls back to defaultValue.
            int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return defaultValue;
    }
}
