/*
 * Callback AppSettings calls when the "country" preference key changes.
 */
package com.zalnotra.core.service.settings;

import androidx.annotation.NonNull;

public interface CountryChangeListener {

    void onCountryChanged(@NonNull String countryCode);
}
