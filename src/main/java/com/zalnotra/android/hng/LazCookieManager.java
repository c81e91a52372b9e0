/*
 * Manages the "hng" cookie in the WebView cookie store, on the domain of the current environment
 * country. setCookieHng builds one hng cookie from the country, language tag, currency, currency
 * code and time zone, and stores it on that domain. clearHngCookies wipes the whole cookie store
 * but puts back the cookies for that domain whose trimmed text starts with "hng". getMtopDomain
 * separately picks the request host from the environment mode. Both cookie methods swallow any
 * exception thrown along the way.
 */
package com.zalnotra.android.hng;

import android.webkit.CookieManager;

import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;

import mtopsdk.mtop.domain.EnvModeEnum;

public class LazCookieManager {

  public static void clearHngCookies() {
    try {
      String domain = I18NMgt.getInstance(LazGlobal.application)
            .getENVCountry()
            .getDomain(".zaldelio");
        // The domain's cookies must be read before the wipe below, or the hng entries to restore
        // would be lost.
        String cookieStr = CookieManager.getInstance().getCookie(domain);

        // This clears cookies for every domain, not only this one.
        CookieManager.getInstance().removeAllCookie();
        if (cookieStr == null) {
            return;
        }
        String[] cookies = cookieStr.split(";");
        if (cookies == null || cookies.length == 0) {
            return;
        }
        for (String cookie : cookies) {
            if (cookie == null) {
                continue;
            }
            cookie = cookie.trim();
            if (!cookie.startsWith("hng")) {
                continue;
            }
            CookieManager.getInstance().setCookie(domain, cookie);
        }
        // Writes the restored cookies to persistent storage.
        CookieManager.getInstance().flush();
    } catch (Throwable e) {
        // ignore exception
    }
  }

    /**
     * Joins the values with "|" in a fixed order, giving
     * "hng=<country>|<lang>|<currency>|<currencyCode>|<timeZone>". The country is appended through
     * its string form.
     */
    private static String buildHngCookie(Country country, String lang) {
        StringBuilder builder = new StringBuilder();
        builder.append("hng=");
        builder.append(country);
        builder.append("|");
        builder.append(lang);
        builder.append("|");
        builder.append(country.getCurrency());
        builder.append("|");
        builder.append(country.getCurrencyCode());
        builder.append("|");
        builder.append(country.getTimeZone());
        return builder.toString();
    }
    /**
     * TEST mode maps to a fixed host, PREPARE to the pre-environment domain, and every other mode
     * to the normal environment domain.
     */
    public static String getMtopDomain() {
        if(EnvModeEnum.TEST == LazUserMtopUtils.getEnvMode()) {
            return "acs.dev-env.example";
        } else if(EnvModeEnum.PREPARE == LazUserMtopUtils.getEnvMode()) {
            return I18NMgt.getInstance(LazGlobal.application).getPreENVMtopDomain();
        }
        return I18NMgt.getInstance(LazGlobal.application).getENVMtopDomain();
    }
  public static void setCookieHng() {
    try {

      I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
      Country country = i18NMgt.getENVCountry();
      String lang = i18NMgt.getENVLanguage().getTag();
      String domain = country.getDomain(".zaldelio");

      String cookies = buildHngCookie(country, lang);
      CookieManager.getInstance().setCookie(domain, cookies);
    } catch (Exception e) {
    }
  }
}
