/*
 * Backs the country list with a fixed NavItem array. Each country's code comes from getTitle and
 * its name from getKey. One selected index is tracked, starting at 0, so the first entry counts as
 * selected before any code is set.
 */
package com.zalnotra.settings.changecountry.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.zalnotra.core.constants.NavItem;

public class CountriesModelAdapterImpl implements CountriesModelAdapter {
  private final NavItem[] countries;
  private int selectedIndex = 0;

  public CountriesModelAdapterImpl(NavItem ... countries) {
    this.countries = countries;
  }

  @Override
  public final void onCountrySelected(@Nullable String countryCode) {
    setSelectedCountryCode(countryCode);
  }

  @Override
  public final String getCountryName(int position) {
    return countries[position].getKey();
  }

  @Override
  public final Drawable getCountryIcon(int position) {
    return countries[position].getIcon();
  }

  @Override
  public final String getCountryCode(int position) {
    return countries[position].getTitle();
  }

  @Override
  public final boolean isSelected(int position) {
    return selectedIndex == position;
  }

  /**
   * Selects the first entry whose title equals the code. A null or unknown code leaves the
   * previous selection in place.
   */
  @Override
  public void setSelectedCountryCode(@Nullable String countryCode) {
    for (int i = 0; i < countries.length; i++) {
      if (countries[i].getTitle().equals(countryCode)) {
        selectedIndex = i;
        return;
      }
    }
  }

  @Override
  @Nullable
  public String getSelectedCountryCode() {
    // With an empty array the default index 0 fails this check, so null is returned.
    if (selectedIndex >= 0 && selectedIndex < countries.length) {
      return countries[selectedIndex].getTitle();
    } else {
      return null;
    }
  }

  @Override
  public void setChooseCountry(boolean chooseCountry) {
  }

  @Override
  public int getItemCount() {
    return countries.length;
  }
}
