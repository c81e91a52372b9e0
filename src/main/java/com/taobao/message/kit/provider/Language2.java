/*
 * Language codes as objects; fromCode maps a code string back to one of five predefined constants.
 */
package com.taobao.message.kit.provider;

import android.text.TextUtils;

public final class Language2 {
    public static final Language2 ENGLISH = new Language2("en");
    public static final Language2 INDONESIAN = new Language2("id");
    public static final Language2 THAI = new Language2("th");
    public static final Language2 TRADITIONAL_CHINESE = new Language2("zh-TW");
    public static final Language2 VIETNAMESE = new Language2("vi");
    private String code;

    public Language2(String code) {
        this.code = code;
    }

    public static Language2 fromCode(String code) {
        // The loop bound 5 matches this array, so a new constant must be added to both. For
        // example, fromCode("zh-TW") returns TRADITIONAL_CHINESE, while "zh" or null returns null.
        Language2[] language2Arr = new Language2[]{THAI, ENGLISH, INDONESIAN, VIETNAMESE, TRADITIONAL_CHINESE};
        for (int i = 0; i < 5; i++) {
            Language2 language2 = language2Arr[i];
            if (TextUtils.equals(language2.code, code)) {
                return language2;
            }
        }
        return null;
    }

    public final String getCode() {
        return this.code;
    }
}
