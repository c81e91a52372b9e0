/*
 * Maps a currency code, optionally qualified by a language, to a fixed formatting profile, each
 * enum constant holding one immutable CurrencyInfo built when the enum loads. findCurrency tries
 * the plain code first, then a code_LANG constant, and falls back to THB_EN, so callers always
 * receive a non-null profile.
 */
package com.zalnotra.core.utils.currency;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * To add a new currency, you have to add the new enum option with its params below
 */
public enum Currency {
    /**
     * Each builder sets all six fields, since build() throws on any missing one and that would
     * fail enum initialization. In the unit pattern %1$s receives the sign and %2$s the formatted
     * amount, so their order decides whether the sign leads or trails.
     */
    IDR(new CurrencyInfo.Builder().setThousandDelim('.').setFractionCount(0).setFractionDelim(',').setSign("RP").setUnitPattern("%1$s\u00A0%2$s").setCode("IDR").build()),
    MYR(new CurrencyInfo.Builder().setThousandDelim(',').setFractionCount(2).setFractionDelim('.').setSign("RM").setUnitPattern("%1$s\u00A0%2$s").setCode("MYR").build()),
    PHP(new CurrencyInfo.Builder().setThousandDelim(',').setFractionCount(2).setFractionDelim('.').setSign("\u20B1").setUnitPattern("%1$s\u00A0%2$s").setCode("PHP").build()),
    THB_TH(new CurrencyInfo.Builder().setThousandDelim(',').setFractionCount(0).setFractionDelim(',').setSign("\u0e1a\u0e32\u0e17").setUnitPattern("%2$s %1$s").setCode("THB").build()),
    THB_EN(new CurrencyInfo.Builder().setThousandDelim(',').setFractionCount(0).setFractionDelim(',').setSign("\u0E3F").setUnitPattern("%1$s %2$s").setCode("THB").build()),
    VND(new CurrencyInfo.Builder().setThousandDelim('.').setFractionCount(0).setFractionDelim(',').setSign("VND").setUnitPattern("%2$s %1$s").setCode("VND").build()),
    //SINGAPORE CURRENCY
    SGD(new CurrencyInfo.Builder().setThousandDelim(',').setFractionCount(2).setFractionDelim('.').setSign("SGD").setUnitPattern("%1$s\u00A0%2$s").setCode("SGD").build());

    private final CurrencyInfo currencyInfo;

    Currency(CurrencyInfo currencyInfo) {
        this.currencyInfo = currencyInfo;
    }

    public CurrencyInfo getCurrencyInfo() {
        return currencyInfo;
    }

    /**
     * currencyCode must be non-null because it is upper-cased before any lookup, while lang may be
     * null or empty and then becomes EN. Example: ("thb", "th") fails valueOf("THB"), builds
     * "THB_TH" and returns THB_TH; ("thb", null) gives THB_EN; ("usd", "en") matches nothing and
     * also ends at THB_EN.
     */
    @NonNull
    public static Currency findCurrency(String currencyCode, String lang) {
        Currency result = null;
        currencyCode = currencyCode.toUpperCase();
        try {
            result = Currency.valueOf(currencyCode.toUpperCase());
        } catch (IllegalArgumentException e) {
            //ignore this exception
        }
        if (result == null) {
            if (TextUtils.isEmpty(lang)) {
                lang = "EN";
            } else {
                lang = lang.toUpperCase();
            }
            String lookup = currencyCode + "_" + lang;
            try {
                result = Currency.valueOf(lookup.toUpperCase());
            } catch (IllegalArgumentException e) {
                //ignore this exception
            }
            if (result == null) {
                result = Currency.THB_EN;
            }
        }
        return result;
    }
}
