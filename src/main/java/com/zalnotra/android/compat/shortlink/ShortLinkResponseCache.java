/*
 * Holder pairing an original URL with its resolved Uri and cacheTime.
 */
package com.zalnotra.android.compat.shortlink;

import android.net.Uri;

public class ShortLinkResponseCache {
    public String originUrl;
    public long cacheTime;
    public Uri result;
}
