/*
 * Per-locale formatting table in which each constant holds a display name, currency text, currency
 * side, a decimal pattern and some other labels. The static format methods build a key from the
 * environment language subtag and country code, upper-cased and joined by an underscore. They look
 * up the constant with that name, format the number with its pattern and, if asked, attach the
 * currency text. Any exception inside the lookup and formatting is logged, and the input string is
 * returned unchanged.
 */
package com.zalnotra.android.search.uikit;

import android.text.TextUtils;

import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public enum LazadaLangInfo {
    EN_MY("", "", "Malaysia", "", 1, ",###.00", "", "458", "GMT+8"),
    MS_MY("", "", "Malaysia", "", 1, ",###.00", "", "458", "GMT+8"),
    EN_SG("", "", "Singapore", "", 1, ",###.00", "", "702", "GMT+8"),
    EN_PH("", "", "Philippines", "", 1, ",###.00", "", "608", "GMT+8"),
    TH_TH("", "", "Thailand", "", 1, ",###.00", "", "764", "GMT+7"),
    EN_TH("", "", "Thailand", "", 1, ",###.00", "", "764", "GMT+7"),
    VI_VN("", "", "Vietnam", "", 0, ",###", "", "704", "GMT+7"),
    EN_VN("", "", "Vietnam", "", 1, ",###", "", "704", "GMT+7"),
    ID_ID("", "", "Indonesia", "", 1, ",###", "", "360", "GMT+7"),
    EN_ID("", "", "Indonesia", "", 1, ",###", "", "360", "GMT+7"),
    EN_ES("", "", "Spain", "", 1, ",###", "", "360", "GMT+2"),
    ES_ES("", "", "Spain", "", 1, ",###", "", "360", "GMT+2"),
    EN_FR("", "", "France", "", 1, ",###", "", "360", "GMT+2"),
    FR_FR("", "", "France", "", 1, ",###", "", "360", "GMT+2");

    private final String key;
    private final String region;
  private final String name;
    private final String currency;
    private final boolean isCurrencyLeft;
  private final String curPattern;
  private final String integerPattern;
  private final String domain;
  private final String number;
  private final String timeZone;

    /**
     * The int flag becomes isCurrencyLeft and is true only for the value 1.
     */
    LazadaLangInfo(String key, String region, String name, String currency, int isCurrencyLeft, String curPattern, String domain,String number,String timeZone) {
        this.key = key;
        this.region = region;
        this.name = name;
        this.currency = currency;
    this.domain = domain;
    this.number = number;
    this.timeZone = timeZone;
        this.isCurrencyLeft = isCurrencyLeft == 1;
    this.curPattern = curPattern;

    // Every constant shares this grouping pattern with no fraction digits, so 1234.56 formats as
    // 1,235 under DecimalFormat's default HALF_EVEN rounding.
    this.integerPattern = ",###";
    }

  /**
   * decimal picks curPattern over integerPattern; unitNeeded adds the currency text before the
   * number when isCurrencyLeft is set, and after it otherwise.
   */
  public static String formatInternal(String s, boolean decimal, boolean unitNeeded) {
    I18NMgt i18NMgt=I18NMgt.getInstance(com.taobao.android.searchbaseframe.c_2.f());
    Country country = i18NMgt.getENVCountry();
    Language language = i18NMgt.getENVLanguage();
    // The key must match a constant name exactly: language en with country sg gives EN_SG. A pair
    // with no constant makes valueOf throw, which lands in the catch below.
    String key = language.getSubtag().toUpperCase(Locale.ENGLISH) + "_" + country.getCode().toUpperCase(Locale.ENGLISH);
    try {
      LazadaLangInfo langInfo = LazadaLangInfo.valueOf(key);
      String pattern = decimal ? langInfo.curPattern : langInfo.integerPattern;
      String value = langInfo.getLocaleCurrency(s, pattern);
      if (!unitNeeded) {
        return value;
        }
      String currency = langInfo.currency;
      // Only VI_VN gets a space placed in front of its currency text.
      if (langInfo == LazadaLangInfo.VI_VN) {
        currency = " " + currency;
        }
      if (langInfo.isCurrencyLeft) {
        return currency + value;
        }
      return value + currency;
        } catch (Exception ex) {
      com.ali.ha.fulltrace.d_2.a.l().d("LazadaLangInfo", "error parse: " + key + " " + s, ex, true);
    }
    // Reached only after an exception, so the raw input is the fallback.
    return s;
    }

    /**
     * Full form, using the decimal pattern and attaching the currency.
     */
    public static String format(String s) {
    return formatInternal(s, true, true);
  }

  /**
   * Null or empty input returns "" before any locale lookup is done.
   */
  public static String formatWithNoDecimalAndUnit(String s){
    if (TextUtils.isEmpty(s)) {
      return "";
    }
    return formatInternal(s, false, false);
    }

    public String getCurrency() {
        return currency;
    }

    public String getDomain() {
        return domain;
    }

    public boolean getIsCurrencyLeft() {
        return isCurrencyLeft;
    }

    public String getKey() {
        return key;
    }

  /**
   * Parses number as a double and formats it with pattern. For example, 1234.5 with ",###.00"
   * gives 1,234.50 when the default locale's symbols are English. Null or empty input gives "",
   * and input that fails to parse is returned as it is.
   */
  public String getLocaleCurrency(String number, String pattern) {
    if (TextUtils.isEmpty(number)) {
      return "";
    }
        try {
      Double price = Double.parseDouble(number);
      DecimalFormat df;
      // This branch formats with a comma as the decimal separator and a period for grouping. The
      // other branch uses the default locale's symbols.
      if ("".equals(key) || "".equals(key)) {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                dfs.setDecimalSeparator(',');
                dfs.setGroupingSeparator('.');
        df = new DecimalFormat(pattern, dfs);
            } else {
        df = new DecimalFormat(pattern);
            }
      return df.format(price);
        } catch (Exception e) {
      return number;
        }
    }

    public String getName() {
        return name;
    }

  public String getNumber() {
    return number;
  }

    public String getRegion() {
        return region;
    }

  public String getTimeZone() {
    return timeZone;
    }

  public String geturPattern() {
    return curPattern;
    }
}
