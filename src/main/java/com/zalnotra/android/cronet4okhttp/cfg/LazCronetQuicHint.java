package com.zalnotra.android.cronet4okhttp.cfg;

/**
 * One QUIC hint of the "quicHints" config: a host known to speak QUIC on port/alternatePort.
 */
public class LazCronetQuicHint {
    public String host;
    /**
     * Both ports default to 443, so a hint with only a host set uses the HTTPS port.
     */
    public int port = 443;
    public int alternatePort = 443;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getAlternatePort() {
        return alternatePort;
    }

    public void setAlternatePort(int alternatePort) {
        this.alternatePort = alternatePort;
    }
}
