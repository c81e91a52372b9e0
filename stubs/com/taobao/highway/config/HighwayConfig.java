package com.taobao.highway.config;

// Stands in for com.taobao.highway.config.HighwayConfig of an outside SDK, which the first commit uses but does not hold.
public class HighwayConfig {
    public HighwayConfig() {
    }

    private static HighwayConfig _instance;

    public static synchronized HighwayConfig getInstance() {
        if (_instance == null) {
            _instance = new HighwayConfig();
        }
        return _instance;
    }
}
