/*
 * Notified by the country picker when its next button confirms a country.
 */
package com.zalnotra.settings.changecountry.view;

/**
 * MVP - Callback
 */
public interface ChangeCountryCallback {
    void onCountryConfirmed();
}
