/*
 * Refreshes ChameleonDimens when the app's configured language does not appear in the current
 * resource locale.
 */
package com.zalnotra.android.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.i18n.I18NMgt;

/**
 * 语言设置
 */
public class LanguageUtils {

    public static void fixLanguage(Context context) {
        if (null == context) {
            return;
        }
        try {
            String language = I18NMgt.getInstance(context).getENVLanguage().getTag();
            if (!TextUtils.isEmpty(language)) {
                String[] arrayLang = null;
                // A tag such as "en-SG" is cut to "en" before comparing. The check is a substring
                // test on the locale string, so locale "en_SG" matches and nothing happens, while
                // "th_TH" triggers a refresh; any exception is swallowed.
                if (language.indexOf("-") > 0) {
                    arrayLang = language.split("-");
                    language = arrayLang[0];
                }
                String _curLanguage = context.getResources().getConfiguration().locale.toString();
                if (!TextUtils.isEmpty(_curLanguage) && _curLanguage.indexOf(language) < 0) {
                    ChameleonDimens.refreshLanguage(context);
                }
            }
        } catch (Exception e) {

        }
    }
}
