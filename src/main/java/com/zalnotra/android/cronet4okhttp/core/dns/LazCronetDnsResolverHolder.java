/*
 * Holds one process-wide resolver in a static field: getHostResolver returns null until
 * setHostResolver stores a non-null resolver.
 */
package com.zalnotra.android.cronet4okhttp.core.dns;

import com.zalnotra.core.Config;

public class LazCronetDnsResolverHolder {

    private static ILazCronetDnsResolver hostResolver;

    public static ILazCronetDnsResolver getHostResolver() {
        return hostResolver;
    }

    /**
     * 初始化HostResolver
     */
    public static void setHostResolver(ILazCronetDnsResolver resolver) {
        // A null resolver throws in debug or test-entry builds; otherwise it is ignored and the
        // earlier resolver stays.
        if (resolver == null) {
            if (Config.DEBUG || Config.TEST_ENTRY) {
                throw new IllegalArgumentException("resolver is null??");
            }
            return;
        }
        hostResolver = resolver;
    }

}
