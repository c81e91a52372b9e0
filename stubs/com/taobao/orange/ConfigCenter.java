// Stand-in for the Orange remote-config SDK's ConfigCenter: loading is OrangeConfig's local file,
// so a delayed load is a check of that file, and the index and configs are what it holds now.
package com.taobao.orange;

import org.json.JSONObject;

public class ConfigCenter {

    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public void delayLoadConfig() {
        OrangeConfig.getInstance().checkUpdate();
    }

    public JSONObject getIndexAndConfigs() {
        OrangeConfig.getInstance().checkUpdate();
        return OrangeConfig.getInstance().snapshot();
    }
}
