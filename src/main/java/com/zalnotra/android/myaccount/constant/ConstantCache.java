package com.zalnotra.android.myaccount.constant;

import com.zalnotra.android.i18n.Country;

import java.util.HashMap;
import java.util.Map;

/**
 * The web host of each country ("https://www.shop" + the country's domain suffix), the base of
 * the help, privacy and terms pages.
 */
public final class ConstantCache {
    public static final Map<Country, String> cache = new HashMap<>();

    static {
        // The map is filled once at class loading with an entry for every Country, so a lookup by
        // country never misses.
        for (Country country : Country.values()) {
            cache.put(country, "https://" + country.getDomain("www.shop"));
        }
    }

    private ConstantCache() {
    }
}
