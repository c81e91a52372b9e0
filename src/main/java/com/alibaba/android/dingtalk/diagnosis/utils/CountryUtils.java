/*
 * Reads the country code of the current i18n environment, and joins a message with an exception's
 * toString, so "fail: " plus an IOException gives "fail: java.io.IOException".
 */
package com.alibaba.android.dingtalk.diagnosis.utils;

import android.app.Application;

import com.zalnotra.android.i18n.I18NMgt;

public final class CountryUtils {
    public static String getCountryCode(Application application) {
        return I18NMgt.getInstance(application).getENVCountry().getCode();
    }

    public static String buildErrorMessage(String message, Exception e) {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append(e);
        return sb.toString();
    }
}
