// Helper under an outside package name (message kit): looks up a remote API name by its key in the
// map that the app's EnvParamsProvider hands to the message kit's ConfigManager.
package com.google.android.gms.internal.icing;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.EnvParamsProvider;

import java.util.Map;

public final class a_2 {

    private a_2() {
    }

    /** The remote API configured under {@code key}, or null when none is. */
    public static Object b(String key) {
        EnvParamsProvider provider = ConfigManager.getInstance().getEnvParamsProvider();
        // Without a provider, or when the provider gives no map, every key yields null rather than
        // an error.
        if (provider == null) {
            return null;
        }
        Map<String, String> apis = provider.getRemoteApis();
        return apis == null ? null : apis.get(key);
    }
}
