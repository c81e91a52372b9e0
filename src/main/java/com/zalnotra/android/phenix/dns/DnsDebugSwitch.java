package com.zalnotra.android.phenix.dns;

public class DnsDebugSwitch {

    private okhttp3.OkHttpClient okHttpClient;

    /** Keeps the image loader's client; the Cronet invoker hands it on (getOkHttpClient). */
    public void init(okhttp3.OkHttpClient client, android.content.Context context) {
        this.okHttpClient = client;
    }

    /**
     * Null until init has run; init keeps the client as given.
     */
    public okhttp3.OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Always false, so DnsReporter never writes its debug logs.
     */
    public static boolean isEnabled() {
        return false;
    }
}
