/*
 * Countries, FR then ES, whose downgrade config entries LazDownUrlProvider reads.
 */
package com.zalnotra.settings.util;

import com.zalnotra.android.i18n.Country;

public final class SupportedCountries {
    public static final Country[] SUPPORTED_COUNTRIES = new Country[]{
            Country.FR,
            Country.ES
    };
}
