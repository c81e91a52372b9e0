/*
 * Enum of served countries, each built at class load from the CountryBean that GlobalConfigSys
 * returns for a lowercase code, copying its code, name, currency, domain suffix and currency code
 * and resolving its language codes to Language constants. I18NMgt finds countries with
 * valueOfCode, checks a language with checkScope before saving it, and builds hosts with
 * getDomain.
 */
package com.zalnotra.android.i18n;

import android.text.TextUtils;

import com.zalnotra.globalconfigs.GlobalConfigSys;
import com.zalnotra.globalconfigs.bean.CountryBean;

/**
 * Countries the app serves.
 */

public enum Country {
    FR(GlobalConfigSys.getInstance().getCountry("fr")),
    ES(GlobalConfigSys.getInstance().getCountry("es")),
    PT(GlobalConfigSys.getInstance().getCountry("pt"));

    private static final String TZ_MADRID = "Europe/Madrid";
    private static final String TZ_LISBON = "Europe/Lisbon";

    private static final String DOMAIN_FORMAT = "%s.%s";
    /**
     * Fallback country that I18NMgt starts with before any stored choice is read.
     */
    public static final Country DEFAULT = ES;

    private String code;
    private String name;
    private String currency;
    private String domainSuffix;
    private Language[] languages;
    private String currencyCode;

    Country(CountryBean countryBean) {
        this.code = countryBean.code;
        this.name = countryBean.name;
        this.currency = countryBean.currency;
        this.domainSuffix = countryBean.domainSuffix;
        this.currencyCode = countryBean.currencyCode;
        // Field initializers run before this body, so timeZone already holds Europe/Madrid here;
        // only a "pt" code changes it, and FR keeps Madrid.
        if (code != null) {
            if (TextUtils.equals("es", code)) {
                timeZone = TZ_MADRID;
            } else if (TextUtils.equals("pt", code)) {
                timeZone = TZ_LISBON;
            }
        }

        // Each code goes through Language.valueOfTag, so a code with no matching constant leaves a
        // null entry in the array.
        languages = new Language[countryBean.languageCodes.size()];
        for (int i = 0; i < countryBean.languageCodes.size(); i++) {
            languages[i] = Language.valueOfTag(countryBean.languageCodes.get(i));
        }
    }

    private String timeZone = TZ_MADRID;

    public static void main(String [] args){
    }

    public static Country valueOfCode(String code) {
        for (Country country: Country.values()) {
            if (TextUtils.equals(country.code, code)) {
                return country;
            }
        }

        return null;
    }

    /**
     * Compares tags against this country's languages and returns false when none match.
     */
    public boolean checkScope(Language language) {
        for (Language l : languages) {
            if (language.getTag().equals(l.getTag())) {
                return true;
            }
        }

        return false;
    }

    public String getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Joins prefix and domain suffix with a dot, so prefix "pages.marketplace" and suffix S give
     * "pages.marketplace.S"; a null or empty prefix throws NullPointerException.
     */
    public String getDomain(String prefix) {
        if (prefix == null || "".equals(prefix))
            throw new NullPointerException("domainPrefix == null");
        return String.format(DOMAIN_FORMAT, prefix, domainSuffix);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException if the configured language list is empty.
     */
    public Language getFirstlanguage() {
        return languages[0];
    }

    public String getName() {
        return name;
    }

    public Language[] getScopelanguages() {
        return languages;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
