/*
 * Turns a price into display text. It rounds to the currency's fraction digits, groups the whole
 * part in threes and places the sign before or after the number.
 */
package com.zalnotra.android.pdp.common.utils;

import com.zalnotra.android.pdp.common.model.CurrencyModel;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price texts after the currency model: the fraction digits it asks for, its thousands and
 * fraction delimiters, and its sign before the amount, or after it when unitPattern is "1".
 */
public final class CurrencyUtils {

    private CurrencyUtils() {
    }

    public static String formatPrice(CurrencyModel currency, double price) {
        if (currency == null) {
            // With no currency the digits are kept as they are, with trailing zeros dropped: 12.50
            // gives "12.5" and 100.0 gives "100".
            return BigDecimal.valueOf(price).stripTrailingZeros().toPlainString();
        }
        // A negative fractionCount counts as 0, which leaves no fraction part and no delimiter.
        int digits = Math.max(0, currency.fractionCount);
        String plain = BigDecimal.valueOf(price).setScale(digits, RoundingMode.HALF_UP).toPlainString();
        // The minus is taken off so grouping counts only digits, then put back in front of the
        // grouped number. A leading sign still comes before it, as in "$-1,234".
        boolean negative = plain.startsWith("-");
        if (negative) {
            plain = plain.substring(1);
        }
        int dot = plain.indexOf('.');
        String whole = dot < 0 ? plain : plain.substring(0, dot);
        String fraction = dot < 0 ? "" : plain.substring(dot + 1);
        String thousand = currency.thousandDelim == null ? "" : currency.thousandDelim;
        StringBuilder sb = new StringBuilder();
        // Worked example: "1234567.891" with 2 digits gives whole "1234567", length 7. Delimiters
        // go before i=1 and i=4, giving "1,234,567" and then "1,234,567.89".
        for (int i = 0; i < whole.length(); i++) {
            if (i > 0 && (whole.length() - i) % 3 == 0) {
                sb.append(thousand);
            }
            sb.append(whole.charAt(i));
        }
        if (fraction.length() > 0) {
            sb.append(currency.fractionDelim == null ? "." : currency.fractionDelim).append(fraction);
        }
        String number = (negative ? "-" : "") + sb;
        String sign = currency.sign == null ? "" : currency.sign;
        return "1".equals(currency.unitPattern) ? number + sign : sign + number;
    }
}
