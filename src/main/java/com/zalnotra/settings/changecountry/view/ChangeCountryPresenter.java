/*
 * Receives a country code once picked, including automatic single-country picks.
 */
package com.zalnotra.settings.changecountry.view;

import androidx.annotation.NonNull;

/**
 * MVP - Presenter
 */
public interface ChangeCountryPresenter {
    void onCountrySelected(@NonNull String countryCode);
}
