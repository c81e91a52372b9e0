package com.zalnotra.android.phenix.dns;

public class DnsDebugSwitch {

    public okhttp3.OkHttpClient getOkHttpClient() {
        return null;
    }

    public static boolean isEnabled() {
        return false;
    }
}
