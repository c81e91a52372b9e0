package com.zalnotra.android.provider.message;

public class LazMessageProvider {
    private boolean openTabValue;

    private static com.zalnotra.android.provider.message.LazMessageProvider sInstance;

    public static synchronized com.zalnotra.android.provider.message.LazMessageProvider getInstance() {
        if (sInstance == null) {
            sInstance = new com.zalnotra.android.provider.message.LazMessageProvider();
        }
        return sInstance;
    }

    public boolean isOpenTab() {
        return openTabValue;
    }

    public void setOpenTab(boolean p0) {
        this.openTabValue = p0;
    }
}
