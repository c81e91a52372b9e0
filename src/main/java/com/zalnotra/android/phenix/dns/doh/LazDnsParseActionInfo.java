/*
 * Records one DNS lookup for reporting: resolver code fills it through setters as the lookup runs,
 * and it travels with that lookup to DohCallback, DnsResultNotifier listeners and DnsReporter.
 */
package com.zalnotra.android.phenix.dns.doh;

public class LazDnsParseActionInfo {
    /**
     * Whether the A (IPv4) query was answered from cache; the AAAA field below is the same flag
     * for the IPv6 query.
     */
    private boolean aCacheHitValue;
    private boolean aaaaCacheHitValue;
    /**
     * Channel picked by the config, which can differ from the channel set through setDnsChannel
     * when a lookup downgrades from DoH to the system resolver.
     */
    private com.zalnotra.android.phenix.dns.cfg.LazOkhttpDohCfgManager.DnsChannel cfgDnsChannelValue;
    private com.zalnotra.android.phenix.dns.cfg.LazOkhttpDohCfgManager.DnsChannel curDnsChannelValue;
    private java.lang.String dohStateValue;
    private java.lang.String edgeIpValue;
    /**
     * Fail reason as text; LazDohDowngrade codes are reported here, where 0 (DohDefault) means DoH
     * was used.
     */
    private java.lang.String failReasonValue;
    private java.lang.String hostNameValue;
    /**
     * Both durations are stored as given, with no unit conversion in this class.
     */
    private long parseTimeValue;
    private long totalTimeValue;
    private java.lang.String traceIdValue;


    /**
     * Pairs with setCfgDnsChannel; null until that setter is called.
     */
    public com.zalnotra.android.phenix.dns.cfg.LazOkhttpDohCfgManager.DnsChannel getCfgChannel() {
        return cfgDnsChannelValue;
    }

    /**
     * Pairs with setDnsChannel, not with a setter named after this getter; null until that setter
     * is called.
     */
    public com.zalnotra.android.phenix.dns.cfg.LazOkhttpDohCfgManager.DnsChannel getCurChannel() {
        return curDnsChannelValue;
    }

    public java.lang.Object getDownReason() {
        return null;
    }

    public int getEdgeIp() {
        return 0;
    }

    public java.lang.String getHostGroup() {
        return null;
    }

    public java.lang.String getId() {
        return null;
    }

    public java.lang.Object getRequestTraceId() {
        return null;
    }

    public java.lang.Object getResponseTraceId() {
        return null;
    }

    public boolean isFromCache() {
        return false;
    }

    public boolean isUseEdgeIp() {
        return false;
    }

    public void markUseEdgeIp() {

    }

    public void setACacheHit(boolean p0) {
        this.aCacheHitValue = p0;
    }

    public void setAaaaCacheHit(boolean p0) {
        this.aaaaCacheHitValue = p0;
    }

    public void setCfgDnsChannel(com.zalnotra.android.phenix.dns.cfg.LazOkhttpDohCfgManager.DnsChannel p0) {
        this.cfgDnsChannelValue = p0;
    }

    /** Channel that actually resolved the host (DoH or the system resolver). */
    public void setDnsChannel(com.zalnotra.android.phenix.dns.cfg.LazOkhttpDohCfgManager.DnsChannel p0) {
        this.curDnsChannelValue = p0;
    }

    public void setDohState(java.lang.String p0) {
        this.dohStateValue = p0;
    }

    public void setEdgeIp(java.lang.String p0) {
        this.edgeIpValue = p0;
    }

    public void setFailReason(java.lang.String p0) {
        this.failReasonValue = p0;
    }

    public void setHostName(java.lang.String p0) {
        this.hostNameValue = p0;
    }

    public void setParseTime(long p0) {
        this.parseTimeValue = p0;
    }

    public void setTotalTime(long p0) {
        this.totalTimeValue = p0;
    }

    public void setTraceId(java.lang.String p0) {
        this.traceIdValue = p0;
    }

    public java.lang.Object dynamicP;
}
