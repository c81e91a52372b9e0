package com.zalnotra.android.pdp.utils;

import com.taobao.orange.OrangeConfig;

/**
 * The gallery research switch of the product page, read from the "pdp" remote config group as a
 * number: 1 is on; anything else, a missing value or a failing read is 0 (off).
 */
public final class PdpSwitchUtils {

    private PdpSwitchUtils() {
    }

    public static int isEnabled() {
        try {
            // Surrounding whitespace is trimmed, so " 1 " is on. "2" is off, and "true" or other
            // text that is not a number fails to parse, so the catch returns 0.
            return Integer.parseInt(OrangeConfig.getInstance().getConfig("pdp", "new_gallery_research", "0").trim()) == 1 ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }
}
