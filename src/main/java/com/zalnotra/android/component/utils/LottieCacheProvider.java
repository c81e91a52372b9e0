package com.zalnotra.android.component.utils;

public class LottieCacheProvider {
    private static com.zalnotra.android.component.utils.LottieCacheProvider sInstance;

    public java.lang.Object getDiskCache() {
        return null;
    }

    public static synchronized com.zalnotra.android.component.utils.LottieCacheProvider getInstance() {
        if (sInstance == null) {
            sInstance = new com.zalnotra.android.component.utils.LottieCacheProvider();
        }
        return sInstance;
    }

    public java.lang.Object getMemCache() {
        return null;
    }

    public java.lang.Object getNetworkLoader() {
        return null;
    }
}
