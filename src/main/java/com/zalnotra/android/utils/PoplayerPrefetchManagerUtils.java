/*
 * Caches a remote prefetch switch in a private preferences file and reads it back as a boolean,
 * through a lazily created singleton.
 */
package com.zalnotra.android.utils;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.taobao.orange.OrangeConfig;

public class PoplayerPrefetchManagerUtils {
    private static PoplayerPrefetchManagerUtils instance = null;
    SharedPrefUtil prefs;

    public String TAG = PoplayerPrefetchManagerUtils.class.getSimpleName();

    public PoplayerPrefetchManagerUtils() {
        prefs = new SharedPrefUtil(LazGlobal.application, "file_enable_prefetch");
    }

    public static PoplayerPrefetchManagerUtils getInstance() {
        if (instance == null) {
            synchronized (PoplayerPrefetchManagerUtils.class) {
                if (instance == null) {
                    instance = new PoplayerPrefetchManagerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Any read failure yields false.
     */
    public boolean getEnablePrefectch() {
        boolean enablePrefetch = false;
        try {
            enablePrefetch = prefs.getBoolean("poplayer_prefetch_enable", false);
        }catch (Exception e){

        }
        return enablePrefetch;
    }

    public void setEnablePrefectch() {
        try {
            String poplayerPrefetchSwitch = OrangeConfig.getInstance().getConfig("common_switch", "poplayer_prefetch_switch", null);
            if (poplayerPrefetchSwitch != null && !TextUtils.isEmpty(poplayerPrefetchSwitch)) {
                // Only the value 1 writes true. Other numbers, a non-numeric value (whose parse
                // error is caught) or an absent key leave the stored flag unchanged, so this
                // method never sets it back to false.
                if (Integer.parseInt(poplayerPrefetchSwitch) == 1) {
                    prefs.putBoolean("poplayer_prefetch_enable", true);
                }
            }
        }catch (Exception e){

        }
    }
}
