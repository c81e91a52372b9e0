/*
 * Holds one shop's configuration: its index, Country, scope languages, server host, app id, guest
 * domains and API credentials. ShopFactory fills it through the package-private setters, while the
 * selected language and currency are read live from I18NMgt rather than from these fields. Shops
 * sort by upper-cased country name.
 */
package com.zalnotra.core.service.shop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.core.utils.currency.Currency;
import com.zalnotra.core.utils.currency.CurrencyInfo;

import java.util.List;
import java.util.Locale;

public class Shop implements Comparable {

    /**
     * Position of the country in I18NMgt's supported list; ShopManager compares it with the stored
     * "country" index to decide whether to rebuild.
     */
    private int id;
    private Country country;
    private List<Language> languages;
    private String aliceHost;
    private String fbAppId;
    private String guestDomains;
    private String mobApiBaseAuthUserName;
    private String mobApiBaseAuthUserPass;

    @Override
    public final int compareTo(@NonNull Object another) {
        // Casts without checking, so comparing with anything other than a Shop throws
        // ClassCastException.
        Shop that = (Shop) another;
        return this.getCountryCodeNameCap().compareTo(that.getCountryCodeNameCap());
    }

    final void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setAliceHost(String host) {
        aliceHost = host;
    }

    public String getAliceHost() {
        return aliceHost;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    final void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    public String getCountryCodeName() {
        // Requires setCountry to have been called first, as country starts null.
        return country.getName();
    }

    public String getCountryCodeNameCap() {
        // Locale.ENGLISH keeps the result, and so the sort order, independent of the device
        // locale.
        return getCountryCodeName().toUpperCase(Locale.ENGLISH);
    }

    public String getFbAppId() {
        return fbAppId;
    }

    final void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }

    public String getGuestDomains() {
        return guestDomains;
    }

    final void setGuestDomains(String guestDomains) {
        this.guestDomains = guestDomains;
    }

    public String getMobApiBaseAuthUserName() {
        return mobApiBaseAuthUserName;
    }

    final void setMobApiBaseAuthUserName(String mobApiBaseAuthUserName) {
        this.mobApiBaseAuthUserName = mobApiBaseAuthUserName;
    }

    public String getMobApiBaseAuthUserPass() {
        return mobApiBaseAuthUserPass;
    }

    final void setMobApiBaseAuthUserPass(String mobApiBaseAuthUserPass) {
        this.mobApiBaseAuthUserPass = mobApiBaseAuthUserPass;
    }

    @Nullable
    public Language getSelectedLanguage() {
        // Ignores the languages field and returns whatever I18NMgt currently selects, which may be
        // null.
        return I18NMgt.getInstance(LazGlobal.application).getENVLanguage();
    }

    @Nullable
    public CurrencyInfo getSelectedCurrencyInfo() {
        Language lang = getSelectedLanguage();
        // Null when no language is selected; otherwise the currency comes from the language of
        // I18NMgt's current locale, not from this shop's country.
        return lang == null ? null : Currency
                .findCurrency(null, I18NMgt.getInstance(LazGlobal.application).getLocale().getLanguage())
                .getCurrencyInfo();
    }



}
