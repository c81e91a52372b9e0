package com.zalnotra.android.compat.wvweex;

public class WxWvCompManager {
    private static com.zalnotra.android.compat.wvweex.WxWvCompManager sInstance;

    public java.util.List getComponentInfos() {
        return null;
    }

    public static synchronized com.zalnotra.android.compat.wvweex.WxWvCompManager getInstance() {
        if (sInstance == null) {
            sInstance = new com.zalnotra.android.compat.wvweex.WxWvCompManager();
        }
        return sInstance;
    }

    public java.util.List getModuleInfos() {
        return null;
    }
}
