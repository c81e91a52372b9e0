package com.zalnotra.android.rocket.pha.core.utils;

/**
 * The app language PHA pages are shown in (a language subtag such as "en" or "th"), set by the
 * PHA screen when it opens; empty until then.
 */
public class LanguageUtils {
    /**
     * volatile, so a language set on one thread is seen by readers on others. null is stored as
     * empty.
     */
    private static volatile String localLanguage = "";

    public static String getLocalLanguage() {
        return localLanguage;
    }

    public static void setLocalLanguage(String language) {
        localLanguage = language == null ? "" : language;
    }
}
