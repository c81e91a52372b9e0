/*
 * Builds one of two pickers on the same country layout, chosen by an int argument: 1 gives the
 * language presenter and view, and any other value gives the country presenter and view. Both get
 * a model built from the supported shop countries, and each presenter is started with
 * initCountries right after it is built. The type is kept in the arguments, so a sheet the system
 * recreates comes back as the same picker.
 */
package com.zalnotra.settings.changecountry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.logger.TraceLogger;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalnotra.core.service.settings.ShopCountries;
import com.zalnotra.settings.changecountry.model.CountriesModelAdapterImpl;
import com.zalnotra.settings.changecountry.presenter.SettingLanguagePresenter;
import com.zalnotra.settings.changecountry.presenter.SettingsChangeCountryPresenterImpl;
import com.zalnotra.settings.changecountry.view.ChangeCountryView;
import com.zalnotra.settings.changecountry.view.ChangeLanguageView;
import com.zaldelio.android.R;

/**
 * The half-screen sheet of the settings where the country (type 0) or the language of the
 * current country (type 1) is chosen. The view and its presenter are built on the sheet's view;
 * the presenter fills the lists from the supported shop countries.
 */
public class ChangeCountryFragmentV2 extends BottomSheetDialogFragment {
    private static final String KEY_TYPE = "type";

    /**
     * The framework calls this empty constructor when it recreates the sheet, and the type then
     * comes back from the saved arguments.
     */
    public ChangeCountryFragmentV2() {
    }

    public ChangeCountryFragmentV2(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_TYPE, type);
        setArguments(arguments);
    }

    private int getType() {
        // Missing arguments or a missing "type" key fall back to 0, the country picker.
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TYPE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_country, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CountriesModelAdapterImpl countries = new CountriesModelAdapterImpl(ShopCountries.getSupportedShopCountries());
        // Only the value 1 selects the language picker, so a type of 2, for example, still gets
        // the country picker.
        if (getType() == 1) {
            SettingLanguagePresenter presenter = new SettingLanguagePresenter(new TraceLogger(), new ChangeLanguageView(requireActivity(), this, view), countries);
            presenter.initCountries(false);
        } else {
            SettingsChangeCountryPresenterImpl presenter = new SettingsChangeCountryPresenterImpl(new TraceLogger(), new ChangeCountryView(requireActivity(), this, view), countries);
            presenter.initCountries(true);
        }
    }
}
