/*
 * Gives the device's default LocaleList; I18NMgt calls it only on API 24 and later.
 */
package com.zalnotra.android.i18n;

import android.os.LocaleList;

public final class LocaleListHelper {
    public static LocaleList getDefaultLocaleList() {
        return LocaleList.getDefault();
    }
}
