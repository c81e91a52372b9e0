/*
 * Holds one country's language names and which of them is selected, with -1 meaning no selection.
 * setCountry loads the names from AppSettings and picks a starting position in steps. It first
 * takes the stored environment language index. When the country is the saved shop country, it then
 * matches the environment language's local name. If the selection is still -1, it takes the first
 * scope language matching the system language, falling back to 0. Position reads and
 * setSelectedPosition check the index against the loaded list, so out-of-range positions yield
 * false, null or no change.
 */
package com.zalnotra.settings.changecountry.model;

import android.taobao.windvane.cache.c_2;
import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.core.service.settings.AppSettings;
import com.zalnotra.core.service.settings.ShopCountries;

import java.util.ArrayList;

public class LanguagesModelAdapterImpl implements LanguagesModelAdapter {
    private int selectedPosition = -1;

    private String countryCode;

    /**
     * Raw list, read as String in getLanguageTag and replaced wholesale on each country load.
     */
    private ArrayList languageTags = new ArrayList<>();

    /**
     * Returns null when I18NMgt has no environment country. Otherwise the code comes from
     * CountryUtils for the application, not from that Country object.
     */
    @Override
    public String getENVCountryCode() {
        I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
        Country envCountry = i18NMgt.getENVCountry();

        if (envCountry == null) {
            return null;
        }

        return CountryUtils.getCountryCode(LazGlobal.application);
    }

    // Validation logic
    private boolean isValidPosition(int position) {
        return position >= 0 && position < languageTags.size();
    }

    @Override
    public void setCountry(String countryCode) {
        // Empty codes and the code already loaded are ignored, so calling again with the same
        // country keeps the current selection.
        if (!TextUtils.isEmpty(countryCode)) {
            if (!countryCode.equals(this.countryCode)) {

                // Assigned directly, not through setSelectedPosition, because the new list is not
                // loaded yet. This value is not range-checked here; hasValidSelection tells
                // whether it fits the list.
                selectedPosition = AppSettings.getInstance().getEnvLanguageIndex();

                e_2.c(c_2.b("setCountry---countryCode:", countryCode, "---selectedPosition:"), selectedPosition, "LanguagesModelAdapterIm");
                this.countryCode = countryCode;
                languageTags = AppSettings.getInstance().getLocalLanguageNames(countryCode);

                if (ShopCountries.getSelectedShopCountry() != null && ShopCountries.getSelectedShopCountry().getTitle().equals(countryCode)) {
                    String enLanguage = AppSettings.getInstance().getLocalName(I18NMgt.getInstance(LazGlobal.application).getENVLanguage());
                    if (!TextUtils.isEmpty(enLanguage)) {
                        // The loop does not break, so if the name occurs more than once the last
                        // match wins.
                        for (int i = 0; i<languageTags.size(); i++) {
                            if (enLanguage.equals(languageTags.get(i))) {
                                setSelectedPosition(i);
                            }
                        }
                    } else {
                        // An empty local name returns early and skips the system-language fallback
                        // below, leaving the stored index as it is.
                        return;
                    }
                }

                if (selectedPosition == -1) {
                    Country country = I18NMgt.getInstance(LazGlobal.application).getCountryByCode(countryCode);
                    if (country != null) {
                        String systemLanguage = com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils.getSystemLanguage();
                        String systemCountry = com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils.getSystemCountry();
                        int position = -1;
                        if (country.getScopelanguages() != null) {
                            // The index found here is a position among the country's scope
                            // languages, then used as a position in languageTags.
                            // setSelectedPosition drops it if it is -1 or past the list end.
                            for (int i = 0; i < country.getScopelanguages().length; i++) {
                                Language language = country.getScopelanguages()[i];
                                if (language != null && TextUtils.equals(systemLanguage, language.getTag())) {
                                    position = i;
                                    break;
                                }
                            }
                        }

                        MrvLogger.logInfo("CountryLanguageUtils", "getLanguagePositionByCountry-------systemCountry:" + systemCountry+"---systemLanguage:"+systemLanguage+"---country:"+country+"---position:"+position);
                        setSelectedPosition(position);

                        // Only a still-unset selection falls back to the first entry, and that too
                        // is dropped when the list is empty.
                        if (selectedPosition == -1) {
                            setSelectedPosition(0);
                        }

                        e_2.c(c_2.b("setCountry3---countryCode:", countryCode, "---selectedPosition:"), selectedPosition, "LanguagesModelAdapterIm");
                    }
                }

            }
        }
    }

    public LanguagesModelAdapterImpl() {}

    public LanguagesModelAdapterImpl(String countryCode) {
        // After setCountry, the code and list are assigned again unconditionally. An empty code is
        // therefore stored and looked up here, even though setCountry ignored it.
        setCountry(countryCode);
        this.countryCode = countryCode;
        languageTags = AppSettings.getInstance().getLocalLanguageNames(countryCode);
    }

    @Override
    public final boolean hasValidSelection() {
        return isValidPosition(selectedPosition);
    }

    @Override
    public final boolean isPositionSelected(int position) {
        if (!isValidPosition(position)) return false;
        return position == selectedPosition;
    }

    @Override
    public final String getLanguageTag(int position) {
        if (!isValidPosition(position)) return null;
        return (String) languageTags.get(position);
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public int getItemCount() {
        return languageTags.size();
    }

    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void setSelectedPosition(int position) {
        if (!isValidPosition(position)) return;
        selectedPosition = position;
    }
}
