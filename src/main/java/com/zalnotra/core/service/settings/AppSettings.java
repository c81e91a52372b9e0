/*
 * Answers country and language questions from the I18NMgt singleton and relays country changes.
 * Static helpers resolve a country code to its scope languages, then to subtags, local display
 * names, the first language or locale, or the index of the environment language. A lazily created
 * singleton registers on the "whitelabel_prefs" preferences and forwards changes of the "country"
 * key to a listener held only weakly. Every path reads LazGlobal.application, so it must be set
 * before first use.
 */
package com.zalnotra.core.service.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.core.utils.ContextProvider;
import com.zalnotra.core.utils.LazLog;
import com.zalnotra.core.utils.LazRes;
import com.zalnotra.settings.changecountry.presenter.BaseChangeCountryPresenterImpl;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * App settings & preferences / util methods
 */

@SuppressWarnings("unused")
public final class AppSettings extends ShopCountries implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Weak so this long-lived singleton does not keep a presenter alive; a cleared or null
     * referent means no callback is made.
     */
    private WeakReference<CountryChangeListener> listener;
    private I18NMgt i18n;

    @NonNull
    public static String getFirstLanguageCode(@NonNull String countryCode) {
        // Expects a code that I18NMgt resolves to a country, since the lookup result is
        // dereferenced directly.
        return I18NMgt.getInstance(LazGlobal.application).getCountryByCode(countryCode).getFirstlanguage().getSubtag();
    }

    @NonNull
    public static Locale getFirstLocale(@NonNull String countryCode) {
        Language firstLanguage = I18NMgt.getInstance(LazGlobal.application).getCountryByCode(countryCode).getFirstlanguage();
        return new Locale(firstLanguage.getSubtag(), countryCode);
    }


    public static void loadNotificationSetting() {
        try {
            boolean enabled;
            Context context = ContextProvider.INSTANCE;
            String key = LazRes.getString(R.string.pref_notification);
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            enabled = sharedPrefs.getBoolean(key, true);
        } catch (Exception ex) {
            // Failures while reading the preference go to LazLog instead of reaching the caller.
            LazLog.sendReport(ex);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (listener != null) {
            CountryChangeListener cl = listener.get();
            if (cl != null) {
                // Only changes of the "country" key reach the listener, and the changed key itself
                // is what gets passed on.
                if ("country".equals(key)) {
                    cl.onCountryChanged(key);
                }
            }
        }
    }

    public AppSettings() {
        // Registration happens once, when the holder creates the singleton, so later changes to
        // these preferences arrive in onSharedPreferenceChanged.
        LazGlobal.application.getSharedPreferences("whitelabel_prefs", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this);

        i18n = I18NMgt.getInstance(LazGlobal.application);
    }

    @NonNull
    public static ArrayList<String> getLocalLanguageNames(@NonNull String countryCode) {
        // Languages without a local name are skipped, so this list can be shorter than
        // getLanguageSubtags for the same code and positions need not line up.
        ArrayList<String> nativeNames = new ArrayList<>();

        List<Language> languages = getScopeLanguages(countryCode);

        if (languages != null && languages.size() > 0) {
            for (Language lang : languages) {
                String name = getLocalName(lang);
                if (!TextUtils.isEmpty(name)) {
                    nativeNames.add(name);
                }
            }
        }

        return nativeNames;
    }

    @NonNull
    public static ArrayList<String> getLanguageSubtags(@NonNull String countryCode) {
        // One subtag per scope language, in the country's order, including languages without a
        // local name; empty for an unknown country.
        ArrayList<String> subtags = new ArrayList<>();

        List<Language> languages = getScopeLanguages(countryCode);

        if (languages != null && languages.size() > 0) {
            for (Language lang : languages) {
                subtags.add(lang.getSubtag());
            }
        }

        return subtags;
    }

    @NonNull
    public static String getEnvLanguageSubtag() {
        I18NMgt i18n = I18NMgt.getInstance(LazGlobal.application);
        // Gives an empty string both before any selection and when no environment language exists,
        // which callers test with TextUtils.isEmpty.
        Language lang = i18n.isSelected() ? i18n.getENVLanguage() : null;
        return lang == null ? "" : lang.getSubtag();
    }

    public final static AppSettings getInstance() {
        // The holder class initialises on the first call, so construction and listener
        // registration happen then, once, under the JVM's class-initialisation locking.
        return SettingsHolder.instance;
    }

    public boolean hasMultipleLanguages(@NonNull String countryCode) {
        Country country = i18n.getCountryByCode(countryCode);
        return country != null && country.getScopelanguages() != null && country.getScopelanguages().length > 1;
    }

    public static String getLocalName(Language language) {
        int strId;
        // All three English variants share one local name; any other language yields an empty
        // string, which getLocalLanguageNames drops.
        switch (language) {
            case FR_FR:
                strId = R.string.language_fr_local_name;
                break;
            case ES_ES:
                strId = R.string.language_es_local_name;
                break;
            case PT_PT:
                strId = R.string.language_pt_local_name;
                break;
            case EN_ES:
            case EN_FR:
            case EN_PT:
                strId = R.string.language_en_local_name;
                break;
            default:
                return "";
        }
        return LazRes.getString(strId);
    }

    private static List<Language> getScopeLanguages(String countryCode) {

        Country country = I18NMgt.getInstance(LazGlobal.application).getCountryByCode(countryCode);
        // A fixed-size list backed by the country's array; null means an unknown country or no
        // languages, which both callers check.
        if (country != null && country.getScopelanguages() != null)
            return Arrays.asList(country.getScopelanguages());
        return null;
    }

    public static int getEnvLanguageIndex() {
        String envLangSubtag = AppSettings.getEnvLanguageSubtag();
        Country env = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
        // For example, scope languages [A, B] with B selected give 1; -1 when nothing is selected,
        // there is no environment country, or no subtag matches.
        if (!TextUtils.isEmpty(envLangSubtag) && env != null) {
            for (int i = 0; i < env.getScopelanguages().length; i++) {
                if (envLangSubtag.equals(env.getScopelanguages()[i].getSubtag())) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static void loadSoundSetting() {
        Context context = ContextProvider.INSTANCE;
        String key = LazRes.getString(R.string.pref_sound);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enabled = sharedPrefs.getBoolean(key, true);
    }

    public boolean isNotSelected() {
        return !i18n.isSelected();
    }

    public void setListener(@Nullable BaseChangeCountryPresenterImpl listener) {
        // Each call replaces any previous listener with a new weak reference; passing null clears
        // it.
        this.listener = new WeakReference<>(listener);
    }

    private static final class SettingsHolder {
        public static AppSettings instance = new AppSettings();
    }
}
