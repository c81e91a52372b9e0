/*
 * Holds one flag, useDefaultEnglish, which always returns false; the private constructor prevents
 * instances.
 */
package com.zalnotra.core.utils;

public final class ShopServiceUtil {

    private ShopServiceUtil() {
    }

    public static boolean useDefaultEnglish() {
        return false;
    }
}
