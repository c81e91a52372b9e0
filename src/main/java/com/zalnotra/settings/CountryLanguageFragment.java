package com.zalnotra.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ali.ha.fulltrace.logger.TraceLogger;
import com.zalnotra.core.service.settings.ShopCountries;
import com.zalnotra.settings.changecountry.model.CountriesModelAdapterImpl;
import com.zalnotra.settings.changecountry.presenter.LauncherCountryPresenter;
import com.zalnotra.settings.changecountry.view.ChangeCountryView;
import com.zaldelio.android.R;

/**
 * The first-launch page (entry step 1, shown when no country was chosen yet) where the country and
 * its language are picked; the launcher presenter drives it, and once the choice is applied the
 * view moves the entry flow on to step 2.
 */
public class CountryLanguageFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_country, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Offers only the supported shop countries, the same source the settings country sheet
        // uses.
        CountriesModelAdapterImpl countries = new CountriesModelAdapterImpl(ShopCountries.getSupportedShopCountries());
        // Built afresh on every view creation, so a recreated view gets a new presenter and view
        // wrapper.
        LauncherCountryPresenter presenter = new LauncherCountryPresenter(new TraceLogger(), new ChangeCountryView(requireActivity(), this, view), countries);
        // Passes true, as the settings country sheet does; the language sheet passes false.
        presenter.initCountries(true);
    }
}
