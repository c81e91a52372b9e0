// Stand-in for the ART tuning helper (com.taobao.android.dex.interpret.ARTUtils): it patches nothing
// here; it only remembers what was asked.
package com.taobao.android.dex.interpret;

import android.content.Context;

public class ARTUtils {
    private static boolean sInited;
    private static boolean sVerification = true;

    public static boolean init(Context context) {
        sInited = context != null;
        return sInited;
    }

    public static boolean setVerificationEnabled(boolean enabled) {
        sVerification = enabled;
        return sInited;
    }
}
