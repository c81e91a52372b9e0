/*
 * Offers one static lookup, getCountryCode, whose result is null in every case.
 */
package com.zalnotra.android.weex.config;

public class WeexUrlCheckConfig {

    public static java.lang.String getCountryCode() {
        return null;
    }
}
