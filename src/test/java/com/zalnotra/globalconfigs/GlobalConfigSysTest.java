/*
 * Reads countries and languages through the GlobalConfigSys singleton, and parses a country table
 * from a literal string; plain JUnit, no Android runtime.
 */
package com.zalnotra.globalconfigs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zalnotra.globalconfigs.bean.CountryBean;
import com.zalnotra.globalconfigs.bean.LanguageBean;
import com.zalnotra.globalconfigs.table.CountryTable;

import java.util.Arrays;

import org.junit.Test;

/** The countries and languages that the app offers, read from its locale config. */
public class GlobalConfigSysTest {

    @Test
    public void countriesNameTheirCurrencyAndLanguagesThatTheLanguageTableHolds() {
        GlobalConfigSys config = GlobalConfigSys.getInstance();
        CountryBean spain = config.getCountry("es");
        assertEquals("España", spain.name);
        assertEquals("EUR", spain.currency);
        assertEquals("978", spain.currencyCode);
        assertEquals(Arrays.asList("es-ES", "en-ES"), spain.languageCodes);
        for (String code : spain.languageCodes) {
            LanguageBean language = config.getLanguage(code);
            // A code's first two letters, as es-ES to es, must be the tag of the language returned
            // for it.
            assertEquals(code.substring(0, 2), language.tag);
        }
        assertNull(config.getCountry("de"));
    }

    @Test
    public void aCountryWithMissingFieldsIsEmptyAndEmptyLanguageCodesAreDropped() {
        CountryTable table = new CountryTable();
        // Values are split on semicolons: "France;EUR" has too few fields and becomes the shared
        // EMPTY bean, while Portugal's fifth field is a comma list whose empty item between the
        // two commas is dropped.
        table.loadCountries("{\"fr\": \"France;EUR\", \"pt\": \"Portugal;EUR;es;978;pt-PT,,en-PT\"}");
        assertSame(CountryBean.EMPTY, table.getCountry("fr"));
        assertEquals(Arrays.asList("pt-PT", "en-PT"), table.getCountry("pt").languageCodes);
    }
}
