/*
 * Maps tab selections in ChangeCountryView to pages by tag: "COUNTRY" reopens the country page,
 * while "LANGUAGE" hands the currently selected country to the language model and then shows the
 * language list through showError(1). Reselect and unselect only evaluate the tag string and
 * change nothing.
 */
package com.zalnotra.settings.changecountry.view;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.settings.changecountry.model.CountriesModelAdapter;
import com.zalnotra.settings.changecountry.model.LanguagesModelAdapter;

import java.util.Objects;

final class CountryTabListener implements TabLayout.BaseOnTabSelectedListener {
    final LanguagesModelAdapter languagesModelAdapter;
    final CountriesModelAdapter countriesModelAdapter;
    final ChangeCountryView owner;

    CountryTabListener(ChangeCountryView owner, LanguagesModelAdapter languagesModelAdapter, CountriesModelAdapter countriesModelAdapter) {
        this.owner = owner;
        this.languagesModelAdapter = languagesModelAdapter;
        this.countriesModelAdapter = countriesModelAdapter;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        Objects.toString(tab.getTag());
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        Objects.toString(tab.getTag());
        // getTag() must be non-null; both tabs built by ChangeCountryView carry tags, and an
        // unknown tag falls through the switch.
        String tagName = tab.getTag().toString();
        switch (tagName) {
            case "COUNTRY":
                this.owner.showCountryPage();
                break;
            case "LANGUAGE":
                // setCountry runs first so that showError reads the new country's code.
                this.languagesModelAdapter.setCountry(this.countriesModelAdapter.getSelectedCountryCode());
                this.owner.showError(1);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        Objects.toString(tab.getTag());
    }
}
