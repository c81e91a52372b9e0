package com.taobao.highway.jsbridge;

// Stands in for com.taobao.highway.jsbridge.HighwayJSBridge of an outside SDK, which the first commit uses but does not hold.
public class HighwayJSBridge {
    public HighwayJSBridge() {
    }
}
