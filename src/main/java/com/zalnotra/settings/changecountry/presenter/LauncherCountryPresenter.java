/*
 * Country-picker presenter for the "launcher" scene. It sits on BaseChangeCountryPresenterImpl.
 * Each tapped country is posted through TradeUtils before the base class handles the selection.
 * Confirming reads the selected code from the countries adapter and passes it to the languages
 * adapter. Then, based on TradeUtils.isSpanishLocale, it either saves and refreshes or shows error
 * type 3. onFinish does nothing in this scene.
 */
package com.zalnotra.settings.changecountry.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;
import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.ali.ha.fulltrace.logger.TraceLogger;
import com.zalnotra.app_init.enter.EnterPresenter;
import com.zalnotra.settings.changecountry.model.CountriesModelAdapter;
import com.zalnotra.settings.changecountry.model.CountriesModelAdapterImpl;
import com.zalnotra.settings.changecountry.model.LanguagesModelAdapter;
import com.zalnotra.settings.changecountry.view.BaseChangeCountryView;

public final class LauncherCountryPresenter
    extends BaseChangeCountryPresenterImpl {

    private EnterPresenter enterPresenter;

    public LauncherCountryPresenter(@NonNull TraceLogger logger, @NonNull BaseChangeCountryView delegate, @NonNull CountriesModelAdapterImpl modelAdapter) {
        super(logger, delegate, modelAdapter);
    }

    @Override
    protected final String getViewScene() {
        return "launcher";
    }

    @Override
    public final void onCountrySelected(@NonNull String countryCode) {
        // The post happens before super, so it is sent even for codes the base class then handles
        // differently.
        TradeUtils.postRelationRecommendCountry(countryCode);
        super.onCountrySelected(countryCode);
    }

    @Override
    protected final void onFinish() {
    }

    @Override
    public final void onCountryConfirmed() {
        CountriesModelAdapter mCountriesAdapter = countriesAdapter;
        String selectedCountryCode = null;

        if (mCountriesAdapter != null) {
            selectedCountryCode = mCountriesAdapter.getSelectedCountryCode();
        }

        // If there is no countries adapter or no selected code, confirming stops here: nothing is
        // posted, tracked or shown.
        if (TextUtils.isEmpty(selectedCountryCode)) {
            return;
        }

        TradeUtils.postRelationRecommendCountry(selectedCountryCode);

        LanguagesModelAdapter mLanguagesAdapter = languagesAdapter;
        if (mLanguagesAdapter != null) {
            // The languages adapter gets the confirmed country before the save-or-error branch,
            // whichever way that goes.
            mLanguagesAdapter.setCountry(selectedCountryCode);
        }

        // A code that isSpanishLocale accepts is saved and the view refreshed. Any other code only
        // shows error type 3 and saves nothing.
        if (TradeUtils.isSpanishLocale(selectedCountryCode)) {
            saveCountryAndRefresh(selectedCountryCode);
        } else {
            view.showError(3);
        }
        // Tracking runs on both branches, but not after the early return for an empty code.
        AppUtils.trackCountryNext("launcher", selectedCountryCode);
    }

    public final void clearEnterPresenter() {
        enterPresenter = null;
    }
}
