package com.zalnotra.android.phenix.dns.cfg;

public class LazOkhttpDohCfgManager {
    public static class DnsChannel {
    }
    public static class HostInfo {
    }

    public static java.lang.Object settings;
}
