package com.taobao.message.kit;

// Stands in for com.taobao.message.kit.ConfigManager of the message SDK, which the first commit uses but does not hold.
public class ConfigManager {
    public ConfigManager() {
    }

    private static ConfigManager _instance;

    public static synchronized ConfigManager getInstance() {
        if (_instance == null) {
            _instance = new ConfigManager();
        }
        return _instance;
    }
}
