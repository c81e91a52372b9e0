package com.zalnotra.android.cronet4okhttp.core;

import com.zalnotra.android.cronet4okhttp.core.dns.ILazCronetDnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host resolver handed to the Cronet engine: asks the app's resolver, and fails the lookup
 * when it has no address.
 */
final class DnsResolverAdapter {
    private final ILazCronetDnsResolver resolver;

    DnsResolverAdapter(ILazCronetDnsResolver resolver) {
        this.resolver = resolver;
    }

    public List<InetAddress> resolve(String hostname) throws UnknownHostException {
        List<InetAddress> out = new ArrayList<>();
        List<InetAddress> found = resolver.resolve(hostname);
        if (found != null) {
            for (InetAddress a : found) {
                // Null entries are dropped rather than handed to Cronet.
                if (a != null) {
                    out.add(a);
                }
            }
        }
        // A null list, an empty list and a list of only nulls all end in UnknownHostException.
        if (out.isEmpty()) {
            throw new UnknownHostException(hostname);
        }
        return out;
    }
}
