/*
 * Contract for a per-country language list model: language tags by position, one selected
 * position, and the country whose languages are loaded.
 */
package com.zalnotra.settings.changecountry.model;

public interface LanguagesModelAdapter {
  int getItemCount();
  int getSelectedPosition();

  boolean hasValidSelection();
  boolean isPositionSelected(int position);

  String getLanguageTag(int position);
  void setSelectedPosition(int position);
  void setCountry(String countryCode);
  String getCountryCode();
  String getENVCountryCode();
}
