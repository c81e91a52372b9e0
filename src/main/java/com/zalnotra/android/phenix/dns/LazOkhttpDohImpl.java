/*
 * Holds a shared instance that is created eagerly when the nested holder class is first loaded and
 * returned by getInstance. It also declares StatisticsDataOutput, a plain mutable record of one
 * lookup's host, query URL, trace ids, configured and current channels, cache and edge-IP flags,
 * fallback reason and addresses.
 */
package com.zalnotra.android.phenix.dns;

import com.zalnotra.android.phenix.dns.cfg.LazOkhttpDohCfgManager;

public final class LazOkhttpDohImpl {

    public final static class InstanceHolder {
        private static LazOkhttpDohImpl instance = new LazOkhttpDohImpl();
    }

    public static class StatisticsDataOutput {
        public String hostName;
        public String queryUrl;
        public String requestTraceId;
        public String responseTraceId;
        public LazOkhttpDohCfgManager.DnsChannel curChannel;
        public LazOkhttpDohCfgManager.DnsChannel cfgChannel;
        public boolean isCommonFromCache;
        public boolean isIP6FromCache;
        public boolean isUseEdgeIp;
        public String down2systemReason;
        public String edgeIp;

        public String anyCastIp;
        public String dynamicP;
    }

    public static LazOkhttpDohImpl getInstance() {
        return InstanceHolder.instance;
    }
}
