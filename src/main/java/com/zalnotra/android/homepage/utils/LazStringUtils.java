package com.zalnotra.android.homepage.utils;

import android.content.Context;

import com.zalnotra.android.i18n.I18NMgt;

/**
 * String helpers and cache keys of the home page. Cache keys depend on the current country and
 * language, so data of one country is never shown in another.
 */
public final class LazStringUtils {

    private static final String CACHE_PREFIX = "laz_hp_cache_v2_";

    private LazStringUtils() {
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String country(Context context) {
        try {
            // Any failure of the i18n lookup yields an empty country rather than an exception.
            // Lower-casing makes "SG" and "sg" give one key.
            return nullToEmpty(I18NMgt.getInstance(context).getENVCountry().getCode()).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    private static String language(Context context) {
        try {
            return nullToEmpty(I18NMgt.getInstance(context).getENVLanguage().getSubtag()).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /** The cache key (also the bundled asset name) of the current country. */
    public static String getCacheKeyV2(Context context) {
        // This key has no language part, so every language of a country shares one cached data set
        // and one bundled asset name.
        return CACHE_PREFIX + country(context);
    }

    /** The cache key of the current country and the given language subtag. */
    public static String getCacheKeyV2(Context context, String languageSubtag) {
        // Example: country "sg" and subtag "EN" give "laz_hp_cache_v2_sg_en". A null subtag leaves
        // the key ending in "_".
        return CACHE_PREFIX + country(context) + "_" + nullToEmpty(languageSubtag).toLowerCase();
    }

    /** The key under which the time of the current country's cached data is kept. */
    public static String getCacheTimeKey(Context context) {
        // The time key does include the current language, so each country and language pair keeps
        // its own time.
        return CACHE_PREFIX + "time_" + country(context) + "_" + language(context);
    }
}
