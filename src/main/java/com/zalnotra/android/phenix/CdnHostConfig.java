/*
 * Rewrites image URLs whose host is one of the configured image CDN domains so they point at the
 * CDN host mapped to the app's environment country. hostByCountry is filled once in the static
 * block, keyed by country code. toMrvCdnUrl reads that map, and through isImageCdnHost it reads
 * the comma-separated domain list from PhenixBootstrap's strategy config.
 */
package com.zalnotra.android.phenix;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;

import java.util.HashMap;
import java.util.Locale;

public final class CdnHostConfig {

    /**
     * Maps a country code to a CDN host. Only ES and FR get entries, so the URLs of every other
     * country come back unchanged.
     */
    static final HashMap hostByCountry = new HashMap<>();
    static final HashMap backupHostByCountry = new HashMap<>();

    static {
        HashMap hostLive = hostByCountry;
        Country countryES = Country.ES;
        Country countryFR = Country.FR;
        hostLive.put(countryES.getCode(), "img-test.cdn.example");
        hostLive.put(countryFR.getCode(), "img-test.cdn.example");

        // The live hosts replace the test hosts set above.
        hostLive.put(countryES.getCode(), "img-live.cdn.example");
        hostLive.put(countryFR.getCode(), "img-live.cdn.example");
    }

    /**
     * An image URL on one of the image CDN domains (the strategy's "aliCdnDomain" list) moved to
     * the current country's CDN host, when the country has one; otherwise the URL itself.
     */
    public static String toMrvCdnUrl(String url) {
        if (TextUtils.isEmpty(url) || LazGlobal.application == null) {
            return url;
        }
        Country country = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
        String cdnHost = country == null ? null : (String) hostByCountry.get(country.getCode());
        if (TextUtils.isEmpty(cdnHost)) {
            return url;
        }
        boolean schemeLess = url.startsWith("//");
        Uri uri = Uri.parse(schemeLess ? "https:" + url : url);
        String host = uri.getHost();
        if (host == null || host.equalsIgnoreCase(cdnHost) || !isImageCdnHost(host.toLowerCase(Locale.ROOT))) {
            return url;
        }
        // encodedAuthority replaces the whole authority, so any port or user info in the old URL
        // is dropped along with the host.
        String converted = uri.buildUpon().encodedAuthority(cdnHost).build().toString();
        return schemeLess ? converted.substring("https:".length()) : converted;
    }

    private static boolean isImageCdnHost(String host) {
        for (String domain : PhenixBootstrap.getStrategyConfig("aliCdnDomain", "").split(",")) {
            String d = domain.trim().toLowerCase(Locale.ROOT);
            // A leading-dot entry such as .example.com matches any subdomain by suffix, while
            // other entries must equal the host exactly. An empty config splits into one empty
            // entry, which is skipped, so nothing matches.
            if (!d.isEmpty() && (d.startsWith(".") ? host.endsWith(d) : host.equals(d))) {
                return true;
            }
        }
        return false;
    }
}
