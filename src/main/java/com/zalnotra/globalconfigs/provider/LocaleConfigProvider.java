/*
 * Supplies the built-in country and language configuration as JSON strings for the table loaders.
 * Each method fills a fixed template with String.format, so the result never depends on any input.
 */
package com.zalnotra.globalconfigs.provider;

import com.zalnotra.android.maintab.service.FeedMainTabStatusListener;

public final class LocaleConfigProvider {
    FeedMainTabStatusListener mainTabService = new FeedMainTabStatusListener();

    public final String getCountryConfigJson() {
        this.mainTabService.getClass();
        String localeEu;
        // Each value follows name;currency;domainSuffix;currencyCode;languages, and the trailing
        // list such as fr-FR,en-FR is what CountryTable splits on commas.
        localeEu = String.format("{\"%s\": \"France;EUR;es;978;%s,%s\","
                        + "\"%s\": \"España;EUR;es;978;%s,%s\","
                        + "\"%s\": \"Portugal;EUR;es;978;%s,%s\"}",
                "fr", "fr-FR", "en-FR",
                "es", "es-ES", "en-ES",
                "pt", "pt-PT", "en-PT");

        return localeEu;
    }

    public final String getLanguageConfigJson() {
        String localEu;
        this.mainTabService.getClass();
        // Keys are the language codes listed in the country entries, each mapped to tag,subTag as
        // LanguageTable expects, e.g. en-FR maps to en,en.
        localEu = String.format("{\"%s\": \"fr,fr\","
                        + "\"%s\": \"en,en\","
                        + "\"%s\": \"es,es\","
                        + "\"%s\": \"en,en\","
                        + "\"%s\": \"pt,pt\","
                        + "\"%s\": \"en,en\"}",
                "fr-FR", "en-FR",
                "es-ES", "en-ES",
                "pt-PT", "en-PT");

        return localEu;
    }
}
