/*
 * Contract for a country list model that a list view queries by position for name, icon and code,
 * with one selected country set and read by its code.
 */
package com.zalnotra.settings.changecountry.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface CountriesModelAdapter {
  int getItemCount();
  void onCountrySelected(@Nullable String countryCode);

  String getCountryName(int position);
  Drawable getCountryIcon(int position);
  String getCountryCode(int position);
  boolean isSelected(int position);
  void setSelectedCountryCode(@Nullable String countryCode);
  @Nullable String getSelectedCountryCode();

  void setChooseCountry(boolean chooseCountry);
}
