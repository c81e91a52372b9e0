// Stands in for com.taobao.highway.config.HighwayConfig of an outside SDK.
package com.taobao.highway.config;

public class HighwayConfig {
    public HighwayConfig() {
    }

    private static HighwayConfig _instance;

    public java.util.List getDispatchEvents(String p0) {
        return null;
    }

    public Object getEventId(String p0) {
        return null;
    }

    public static synchronized HighwayConfig getInstance() {
        if (_instance == null) {
            _instance = new HighwayConfig();
        }
        return _instance;
    }

    public int getStrategy(String p0) {
        return 0;
    }

    public int getThreshold(String p0) {
        return 0;
    }

    public String getVersion() {
        return null;
    }

    public boolean isEventEnabled(String p0) {
        return false;
    }

    public boolean isHighwayEnabled() {
        return false;
    }

    public boolean isHighwayReady() {
        return false;
    }

    public boolean isNativeEnabled() {
        return false;
    }

    public boolean isSampled(String p0) {
        return false;
    }

    public void load() {
    }
}
