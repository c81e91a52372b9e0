/*
 * Builds the country and language lookup tables from the provider's JSON and answers lookups from
 * them. The constructor loads the language table first and the country table second. After that,
 * getCountry and getLanguage only read the two maps. A shared instance is created lazily by the
 * nested holder class on the first getInstance call.
 */
package com.zalnotra.globalconfigs;

import com.zalnotra.globalconfigs.bean.CountryBean;
import com.zalnotra.globalconfigs.bean.LanguageBean;
import com.zalnotra.globalconfigs.contract.Ii18nService;
import com.zalnotra.globalconfigs.provider.LocaleConfigProvider;
import com.zalnotra.globalconfigs.table.CountryTable;
import com.zalnotra.globalconfigs.table.LanguageTable;

public class GlobalConfigSys {
    private CountryTable countryTable = new CountryTable();
    private LanguageTable languageTable = new LanguageTable();
    private LocaleConfigProvider configProvider = new LocaleConfigProvider();
    private Ii18nService i18nService;

    public static GlobalConfigSys getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each direct construction parses both JSON strings again, producing tables separate from the
     * shared instance.
     */
    public GlobalConfigSys() {
        languageTable.loadLanguages(configProvider.getLanguageConfigJson());
        countryTable.loadCountries(configProvider.getCountryConfigJson());
    }

    /**
     * Returns null for a code that was never loaded; CountryBean.EMPTY only comes back for an
     * entry whose value failed to parse.
     */
    public final CountryBean getCountry(String countryCode) {
        return countryTable.getCountry(countryCode);
    }

    public final LanguageBean getLanguage(String languageCode) {
        return languageTable.getLanguage(languageCode);
    }


    public void setCountryAndLngStateHandler(Ii18nService i18nService) {
        this.i18nService = i18nService;
    }

    private static final class InstanceHolder {
        public static final GlobalConfigSys instance = new GlobalConfigSys();
    }
}
