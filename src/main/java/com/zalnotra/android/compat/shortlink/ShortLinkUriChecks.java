/*
 * Scheme and host tests that decide whether a Uri is a short link; ShortLinkNavHandler calls
 * isShortLink. Both methods match by prefix, so https, or a host with extra trailing text, still
 * matches.
 */
package com.zalnotra.android.compat.shortlink;

import android.net.Uri;
import android.text.TextUtils;

public final class ShortLinkUriChecks {

    /**
     * 是否为短域名链接
     */
    public static boolean isShortLink(Uri uri) {
        // Null-safe. Accepts http(s) and "zaldelio" schemes, matching all eight host prefixes,
        // including the pre- ones.
        if(uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();

        // classifyLink in ShortLinkDecodeProxy needs an http scheme, but this check also accepts
        // zaldelio. A zaldelio short link therefore passes here but is reported as unrecognized
        // when it is decoded.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme) && (scheme.startsWith("http") || scheme.startsWith("zaldelio"))
                &&
                (host.startsWith("pre-s.linkhost-a.example")
                        || host.startsWith("s.linkhost-a.example")
                        || host.startsWith("c.linkhost-a.example")
                        || host.startsWith("pre-c.linkhost-a.example")
                        || host.startsWith("c.linkhost-b.example")
                        || host.startsWith("pre-c.linkhost-b.example")
                        || host.startsWith("s.linkhost-b.example")
                        || host.startsWith("pre-s.linkhost-b.example"))
                ) {
            return true;
        }

        return false;
    }

    /**
     * 是否为自定义scheme的短域名链接
     */
    public static boolean isZaldelioSchemeLink(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();

        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme) && scheme.startsWith("zaldelio")
                &&
                (host.startsWith("pre-s.linkhost-a.example")
                        || host.startsWith("s.linkhost-a.example")
                        || host.startsWith("c.linkhost-a.example")
                        || host.startsWith("pre-c.linkhost-a.example")
                        || host.startsWith("c.linkhost-b.example")
                        || host.startsWith("pre-c.linkhost-b.example")
                )
        ) {
            return true;
        }

        return false;
    }
}
