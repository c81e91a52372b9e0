package com.alvavia.android.address.provider.view;

import com.alvavia.android.address.core.basic.LoadingView;
import com.alvavia.android.address.provider.model.entity.CountryEntity;

import java.util.List;

/**
 * The country picker: shows the countries, or why they failed to load.
 */
public interface SelectCountryView extends LoadingView {
    /**
     * Shows the loaded countries; a failed load goes to showCountryFailed with its code and
     * message.
     */
    void showCountryList(List<CountryEntity> countryList);

    void showCountryFailed(String errorCode, String errorMsg);
}
