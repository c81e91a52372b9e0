/*
 * Builds dotted spm strings from fixed segments and the given names; getSkuPropSpm(s) gives the
 * same string as moduleSpm("cart", s).
 */
package com.zalnotra.android.sku.ut;

public final class SkuSpmUtils {
    public static String getSkuPropSpm(String s) {
        return "a2a4p.cart.sku." + s;
    }

    public static String moduleSpm(String moduleName, String skuName) {
        return "a2a4p." + moduleName + ".sku." + skuName;
    }
}
