package com.zalnotra.android.compat.wvweex;

public class WVPluginRegistry {
    private static com.zalnotra.android.compat.wvweex.WVPluginRegistry sInstance;

    public static synchronized com.zalnotra.android.compat.wvweex.WVPluginRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new com.zalnotra.android.compat.wvweex.WVPluginRegistry();
        }
        return sInstance;
    }

    public void registerPlugin(java.lang.Class p0) {
        android.util.Log.d("WVPluginRegistry", "registerPlugin " + java.util.Arrays.deepToString(new Object[]{p0}));
    }
}
