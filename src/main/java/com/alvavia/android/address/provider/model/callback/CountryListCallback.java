/*
 * Receives the outcome of a country list request: the parsed list, or an error code and message.
 */
package com.alvavia.android.address.provider.model.callback;

import com.alvavia.android.address.provider.model.entity.CountryEntity;

import java.util.ArrayList;

public interface CountryListCallback {
    void onListLoaded(ArrayList<CountryEntity> countryList);

    void onFailed(String errorCode, String errorMsg);
}
