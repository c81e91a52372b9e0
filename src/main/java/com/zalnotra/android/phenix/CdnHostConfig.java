package com.zalnotra.android.phenix;

import com.zalnotra.android.i18n.Country;

import java.util.HashMap;

public final class CdnHostConfig {

    /**
     * Raw HashMaps keyed by country code string.
     */
    static final HashMap hostByCountry = new HashMap<>();
    static final HashMap backupHostByCountry = new HashMap<>();

    static {
        // Lookups see only the last put for each key.
        HashMap hostLive = hostByCountry;
        Country countryES = Country.ES;
        Country countryFR = Country.FR;
        hostLive.put(countryES.getCode(), "img-test.cdn.example");
        hostLive.put(countryFR.getCode(), "img-test.cdn.example");

        // The live hosts replace the test hosts set above.
        hostLive.put(countryES.getCode(), "img-live.cdn.example");
        // ES and FR end up mapped to the live host.
        hostLive.put(countryFR.getCode(), "img-live.cdn.example");
    }
}
