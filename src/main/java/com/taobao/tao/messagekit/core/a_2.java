// Stands in for com.taobao.tao.messagekit.core.a_2 of the message SDK. In src/main/java since h() reads the app's
// country and the login's country code list.
package com.taobao.tao.messagekit.core;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.countrycode.adapter.CountryCodeAdapter;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;

/**
 * Only static members carry state here: b is one flag shared across the whole process.
 */
public class a_2 {
    /** Set while a page waits for the PayPal cashier's result; cleared by its result broadcast. */
    public static boolean b;

    /** Notes (system log) that the page of bizName was created again while a PayPal result is awaited. */
    public static void s(String bizName) {
        // Logs at info level under the tag "PaypalPending"; nothing else changes, b included.
        android.util.Log.i("PaypalPending", "page recreated while waiting for PayPal: " + bizName);
    }

    public a_2() {
    }

    public static com.taobao.android.tcrash.core.d_2 d(android.content.Context p0, float p1) {
        // Always returns null, whatever context and value are passed.
        return null;
    }

    /**
     * The dial code of the app's country without its "+" (Spain: "34"), as the login's country
     * code list gives it; null when the list has no entry for the country.
     */
    public static String h() {
        // getENVCountry may give null; the next line then skips the lookup and h returns null.
        Country country = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
        String dailCode = country == null ? null : new CountryCodeAdapter().findDailCode(country.getCode());
        // Only "+" characters are removed, so "+34" becomes "34".
        return dailCode == null ? null : dailCode.replace("+", "");
    }

    public static String r(String p0, String p1) {
        // Always returns null, whatever the two strings.
        return null;
    }
}
