package com.cyrarex.feimagesearch.config;

import com.taobao.orange.OrangeConfig;
import com.zalnotra.aios.base.search.ImageSearchConfigManager;

/** The capture page's remote settings. */
public final class ImageSearchConfig {

    private ImageSearchConfig() {
    }

    /** Loads the upload settings (size, quality, result page) of the image search. */
    public static void load() {
        ImageSearchConfigManager.getInstance().loadConfigs();
    }

    /** The page that handles EMV payment codes in that country; empty when there is none. */
    public static String getEmvPage(String countryCode) {
        // The country code is joined to the key as given, so a null code looks up a key that ends
        // in "null".
        return OrangeConfig.getInstance().getConfig("Android_ScanCode", "laz_android_scan_emv_page_" + countryCode, "");
    }
}
