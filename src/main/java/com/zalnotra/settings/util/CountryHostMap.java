/*
 * Static, raw-typed map from Country to bare host name, filled once at class load for ES and FR
 * only. LazUrlProvider looks hosts up here, and any other country maps to null.
 */
package com.zalnotra.settings.util;

import com.zalnotra.android.i18n.Country;

import java.util.HashMap;

/**
 * Country and Host mapping
 */
public final class CountryHostMap {
    public static final HashMap HOST_NAMES;

    static {
        HashMap hashMap = new HashMap();
        HOST_NAMES = new HashMap();
        Country country = Country.ES;
        hashMap.put(country, "https://www.market-one.example");
        Country country2 = Country.FR;
        hashMap.put(country2, "https://www.market-two.example");
        HOST_NAMES.put(country, "market-one.example");
        HOST_NAMES.put(country2, "market-two.example");
    }
}
