/*
 * Holds the protocol version string of a node whose name is the fixed literal "endpoint"; the
 * value is only stored and returned, with no parsing or checks.
 */
package com.zalnotra.android.malacca.protocol.ultron;

/**
 * Ultron协议的endpoint node。
 */
public class UltronEndPoint {

    private String protocolVersion;

    public String getName() {
        return "endpoint";
    }

    public String getProtocolVersion() {
        return this.protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
}
