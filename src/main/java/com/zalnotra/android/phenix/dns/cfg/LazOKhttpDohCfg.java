/*
 * Per-config DoH settings in which only the channel is stored. It starts as SYSTEM, and
 * setDnsChannel changes it. Every other getter returns a fixed value: null, 0 or false. As a
 * result, host list checks report any host as unlisted, and optional features such as the
 * pipeline, the edge IP and the IP filter read as off.
 */
package com.zalnotra.android.phenix.dns.cfg;

public class LazOKhttpDohCfg {

    private LazOkhttpDohCfgManager.DnsChannel dnsChannel = LazOkhttpDohCfgManager.DnsChannel.SYSTEM;

    /** Channel this config asks for; SYSTEM unless set. */
    public LazOkhttpDohCfgManager.DnsChannel getChannel() {
        return dnsChannel;
    }

    /**
     * Reads the same field as getChannel.
     */
    public LazOkhttpDohCfgManager.DnsChannel getDnsChannel() {
        return dnsChannel;
    }

    public void setDnsChannel(LazOkhttpDohCfgManager.DnsChannel channel) {
        // Null falls back to SYSTEM, so neither channel getter ever returns null.
        this.dnsChannel = channel != null ? channel : LazOkhttpDohCfgManager.DnsChannel.SYSTEM;
    }

    public java.lang.String getDohUrl() {
        return null;
    }

    public int getDowngradeFailCount() {
        return 0;
    }

    public int getDowngradeRecoverMinutes() {
        return 0;
    }

    public java.lang.Object getOrangeAb() {
        return null;
    }

    /** How long (ms) a query waits for the same pending query's answer before sending its own. */
    public long getPipelineWaitTime() {
        return 0L;
    }

    public java.lang.Object getUtABExpBucketId() {
        return null;
    }

    public String getUtABExpId() {
        return null;
    }

    public String getUtABExpReleaseId() {
        return null;
    }

    /**
     * Answers null whatever config is passed in.
     */
    public static com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg getValidCfg(com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg p0) {
        return null;
    }

    public boolean isAddVParam() {
        return false;
    }

    public boolean isDnsInstanceException() {
        return false;
    }

    public boolean isHostDowngradeMode() {
        return false;
    }

    /**
     * Always false, so no host counts as blacklisted.
     */
    public boolean isInHostBlackList(java.lang.String p0) {
        return false;
    }

    /**
     * Always false, so no host counts as whitelisted.
     */
    public boolean isInHostWhiteList(java.lang.String p0) {
        return false;
    }

    public boolean isIpFilterEnabled() {
        return false;
    }

    public boolean isIpFiltered(java.lang.String p0) {
        return false;
    }

    public boolean isPipelineEnabled() {
        return false;
    }

    public boolean isUseEdgeIp() {
        return false;
    }

    public boolean isWrapUnknownHostException() {
        return false;
    }
}
