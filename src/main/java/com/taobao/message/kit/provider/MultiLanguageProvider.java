/*
 * Gives the current Language2 and a string lookup that takes two strings.
 */
package com.taobao.message.kit.provider;

public interface MultiLanguageProvider {
    Language2 getLanguage();

    String getString(String str, String str2);
}
