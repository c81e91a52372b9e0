/*
 * Holds one country's locale settings as public fields, which CountryTable fills from a
 * semicolon-separated config entry, and renders them as one line of text.
 */
package com.zalnotra.globalconfigs.bean;

import com.ali.ha.fulltrace.a_2;

import java.util.ArrayList;
import java.util.List;

public class CountryBean {
    /**
     * Shared placeholder that CountryTable stores for entries it cannot parse; all its fields stay
     * null.
     */
    public static final CountryBean EMPTY = new CountryBean();

    /* 国家代码 */
    public String code;
    /* 国家名 */
    public String name;
    /* 货币名 */
    public String currency;
    /* 域名后缀 */
    public String domainSuffix;
    /* 货币代码 */
    public String currencyCode;
    /* 支持的语言代码 */
    public List<String> languageCodes;

    public CountryBean() {
    }

    /**
     * The list is assigned as given, so later changes the caller makes to it show through
     * languageCodes.
     */
    public CountryBean(String code, String name, String currency, String domainSuffix, String currencyCode, ArrayList<String> languageCodes) {
        this.code = code;
        this.name = name;
        this.currency = currency;
        this.domainSuffix = domainSuffix;
        this.currencyCode = currencyCode;
        this.languageCodes = languageCodes;
    }

    @Override
    public final String toString() {
        StringBuilder sb = a_2.a("code:");
        // Null fields print as the text null, because StringBuilder.append writes a null String
        // that way.
        sb.append(code);
        sb.append(" name:").append(name)
                .append(" currency:").append(currency)
                .append(" domainSuffix:").append(domainSuffix)
                .append(" currencyCode:").append(currencyCode);

        // Languages are appended only for a non-null, non-empty list, each wrapped in angle pairs,
        // e.g. fr-FR and en-FR give " languages:<<fr-FR>><<en-FR>>".
        if (languageCodes != null && languageCodes.size() > 0) {
            sb.append(" languages:");
            for (int i = 0; i < languageCodes.size(); i++) {
                sb.append("<<").append(languageCodes.get(i).toString()).append(">>");
            }
        }

        return sb.toString();
    }
}
