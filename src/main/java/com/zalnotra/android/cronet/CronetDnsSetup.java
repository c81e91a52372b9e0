/*
 * Builds the cronet decorator and, on construction, installs a DohHostResolver as the shared
 * cronet DNS resolver.
 */
package com.zalnotra.android.cronet;

import com.zalnotra.android.cronet4okhttp.OkHttpCronetDecorator;
import com.zalnotra.android.cronet4okhttp.core.dns.LazCronetDnsResolverHolder;

/**
 * 设置cronet sdk的dns实现
 *
 */
public final class CronetDnsSetup extends OkHttpCronetDecorator {
    public CronetDnsSetup() {
        LazCronetDnsResolverHolder.setHostResolver(new DohHostResolver());
    }
}
