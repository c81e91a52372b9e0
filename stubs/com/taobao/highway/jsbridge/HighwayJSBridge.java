// Stands in for com.taobao.highway.jsbridge.HighwayJSBridge of an outside SDK.
package com.taobao.highway.jsbridge;

public class HighwayJSBridge extends android.taobao.windvane.jsbridge.WVApiPlugin {
    public HighwayJSBridge() {
    }
}
