/*
 * Answers cronet host lookups by delegating to the resolver held by DohManager. It returns null
 * when the host is empty, when no resolver is available or when the lookup throws.
 */
package com.zalnotra.android.cronet;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.cronet4okhttp.core.dns.ILazCronetDnsResolver;
import com.zalnotra.android.phenix.dns.doh.DohManager;
import com.zalnotra.core.Config;

import java.net.InetAddress;
import java.util.List;

import okhttp3.r_2;

final class DohHostResolver implements ILazCronetDnsResolver {
    @Nullable
    @Override
    public final List<InetAddress> resolve(@Nullable String host) {
        boolean needLog = Config.DEBUG;
        List<InetAddress> addressList = null;
        if (!TextUtils.isEmpty(host)) {
            try {
                // The resolver is fetched from DohManager on every call rather than cached here.
                r_2 dnsNet2007 = DohManager.getInstance().getResolver();
                if (dnsNet2007 != null) {
                    addressList = dnsNet2007.b(null, host);
                }
            } catch (Exception e) {
                // Exceptions are logged and swallowed, so the caller sees null instead of an
                // error.
                ReviewUtils.logError("lookupSync,e:", e, "LazOkhttpDohImpl");
            }
        }
        if ((needLog || Config.TEST_ENTRY) && addressList != null) {
            addressList.size();
        }

        return addressList;
    }
}
