// Stand-in for the Alipay device-security SDK configuration (com.alipay.alipaysecuritysdk.apdid.face.Configuration).
package com.alipay.alipaysecuritysdk.apdid.face;

import java.util.HashMap;
import java.util.Map;

public class Configuration {
    public final String gatewayUrl;
    public final int environment;
    public final Map<String, String> params;

    private Configuration(String gatewayUrl, int environment, Map<String, String> params) {
        this.gatewayUrl = gatewayUrl;
        this.environment = environment;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public static Configuration createConfiguration(String gatewayUrl, int environment, Map<String, String> params,
                                                    boolean debug, Object extra) {
        return new Configuration(gatewayUrl, environment, params);
    }
}
