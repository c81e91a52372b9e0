/*
 * Holds the protocol version string of an Ultron3 node whose name is always the literal
 * "endpoint"; the version is stored and handed back exactly as given, with no parsing.
 */
package com.zalnotra.android.malacca.protocol.ultron3;

import com.alibaba.fastjson.JSONObject;

/**
 * Ultron3协议的endpoint node。
 */
public class Ultron3EndPoint {

    private String protocolVersion;

    public JSONObject getData() {
        return null;
    }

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
