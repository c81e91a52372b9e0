/*
 * Enum of supported languages, each copied at class load from the LanguageBean that
 * GlobalConfigSys returns for a tag such as "es-ES". Lookups go by the bean's code.
 */
package com.zalnotra.android.i18n;

import android.text.TextUtils;

import com.zalnotra.globalconfigs.GlobalConfigSys;
import com.zalnotra.globalconfigs.bean.LanguageBean;

/**
 * Languages the app supports.
 */

public enum Language {
    FR_FR(GlobalConfigSys.getInstance().getLanguage("fr-FR")),
    EN_FR(GlobalConfigSys.getInstance().getLanguage("en-FR")),
    ES_ES(GlobalConfigSys.getInstance().getLanguage("es-ES")),
    EN_ES(GlobalConfigSys.getInstance().getLanguage("en-ES")),
    PT_PT(GlobalConfigSys.getInstance().getLanguage("pt-PT")),
    EN_PT(GlobalConfigSys.getInstance().getLanguage("en-PT"));

    /**
     * I18NMgt uses this until a stored choice is parsed.
     */
    public static final Language DEFAULT = EN_FR;

    private String tag;
    private String subtag;
    private String code;

    Language(LanguageBean languageBean) {
        code = languageBean.code;
        tag = languageBean.tag;
        subtag = languageBean.subTag;
    }

    /**
     * Compares the argument with each constant's code, not its tag, and returns null when nothing
     * matches.
     */
    public static Language valueOfTag(String code) {
        for (Language language: Language.values()) {
            if (TextUtils.equals(language.getCode(), code)) {
                return language;
            }
        }

        return null;
    }

    public String getCode() {
        return code;
    }

    public String getSubtag() {
        return subtag;
    }

    public String getTag() {
        return tag;
    }
}
