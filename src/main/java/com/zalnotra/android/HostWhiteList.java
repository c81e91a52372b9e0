package com.zalnotra.android;

import com.zalnotra.android.rocket.util.WebDomainUtil;
import com.zalnotra.android.utils.DomainWhitelist;

/**
 * The web container's host white list: init trusts the app's marketing domains
 * (DomainWhitelist) as host prefixes of the web container.
 */
public class HostWhiteList {
    public static void init() {
        // Each domain is added as a host prefix of the web container.
        for (String domain : DomainWhitelist.domains) {
            WebDomainUtil.addTrustedHostPrefix(domain);
        }
    }
}
