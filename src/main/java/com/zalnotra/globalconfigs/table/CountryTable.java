/*
 * Parses the country JSON into an in-memory map keyed by country code and serves lookups from it.
 * loadCountries passes each top-level JSON entry through constructCountry and stores the result.
 * Calling it again merges new entries and overwrites keys already present. Malformed entries are
 * kept as the shared CountryBean.EMPTY rather than dropped.
 */
package com.zalnotra.globalconfigs.table;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.globalconfigs.bean.CountryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CountryTable {
    private HashMap<String, CountryBean> countryMap = new HashMap();

    public final void loadCountries(String countryListJson) {
        // When parsing yields null, nothing is added. A JSON syntax error is not caught here and
        // reaches the caller.
        JSONObject jsonObject = JSON.parseObject(countryListJson);

        if (jsonObject != null) {
            for (java.util.Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                // A key mapped to JSON null makes getValue() null, so toString() throws and the
                // remaining entries are not loaded.
                this.countryMap.put(entry.getKey(),
                        constructCountry(entry.getKey(), entry.getValue().toString()));
            }

        }

        java.util.Iterator<java.util.Map.Entry<String, CountryBean>> iter =
                this.countryMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = iter.next();
            ((CountryBean) entry.getValue()).toString();
        }
    }

    /**
     * Returns EMPTY for an empty code or value. With fewer than four fields, trim() on a null
     * field throws and the catch returns EMPTY, while a missing fifth field only leaves the
     * language list empty. For example, "France;EUR;es" yields EMPTY, but "France;EUR;es;978"
     * yields a bean with no languages.
     */
    private static CountryBean constructCountry(String code,
                                                String countryItemStr) {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(countryItemStr)) {
            try {
                /* name;currency;domainSuffix;currencyCode;languages */

                String[] countryItemStrArr = countryItemStr.split(";");
                // A value made only of semicolons splits to a zero-length array, because
                // String.split drops trailing empty strings, and so falls through to EMPTY.
                if (countryItemStrArr != null && countryItemStrArr.length > 0) {
                    String name = countryItemStrArr.length > 0 ? countryItemStrArr[0] : null;
                    String currency = countryItemStrArr.length > 1 ? countryItemStrArr[1] : null;
                    String domainSuffix = countryItemStrArr.length > 2 ? countryItemStrArr[2] : null;
                    String currencyCode = countryItemStrArr.length > 3 ? countryItemStrArr[3] : null;
                    String joinedLanguageCodes = countryItemStrArr.length > 4 ? countryItemStrArr[4] : null;

                    ArrayList<String> languageCodes = new ArrayList<>();;
                    // Empty items, as from a doubled comma in "fr-FR,,en-FR", are skipped. Items
                    // are kept untrimmed.
                    if (!TextUtils.isEmpty(joinedLanguageCodes)) {
                        String[] languageCodeArr = joinedLanguageCodes.split(",");
                        if (languageCodeArr != null) {
                            for (int i = 0; i < languageCodeArr.length; i ++) {
                                String languageCode = languageCodeArr[i];
                                if (!TextUtils.isEmpty(languageCode)) {
                                    languageCodes.add(languageCode);
                                }
                            }
                        }
                    }

                    // The bean's code is trimmed, but loadCountries uses the untrimmed JSON key as
                    // the map key, so a key with spaces is found only in its spaced form.
                    return new CountryBean(code.trim(), name.trim(), currency.trim(),
                            domainSuffix.trim(), currencyCode.trim(), languageCodes);
                }
            } catch (Exception ignored) {
            }
        }

        return CountryBean.EMPTY;
    }

    /**
     * Exact-match lookup that returns null for an unknown or null code.
     */
    public final CountryBean getCountry(String countryCode) {
        return countryMap.get(countryCode);
    }
}
