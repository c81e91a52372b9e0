// Stands in for com.taobao.highway.jsbridge.HighwayJSBridge of an outside SDK, which the first commit uses but does not hold.
package com.taobao.highway.jsbridge;

public class HighwayJSBridge extends android.taobao.windvane.jsbridge.WVApiPlugin {
    public HighwayJSBridge() {
    }
}
