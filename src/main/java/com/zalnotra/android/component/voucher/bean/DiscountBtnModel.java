/*
 * Serializable data for a voucher's discount button: its display text, target URL and value, and
 * where the currency sits next to the amount.
 */
package com.zalnotra.android.component.voucher.bean;

import java.io.Serializable;

public class DiscountBtnModel implements Serializable {
    public static final int CURRENCY_FIRST = 0;
    public static final int CURRENCY_TAIL = 1;

    public String text;
    public String url;
    public String value;
    /**
     * 0: currency in the first
     * 1: currency in the tail
     */
    public int unitPattern;

    public String title;

    public String collectedText;
    public String discountTypeText;

    /**
     * True only when unitPattern is CURRENCY_TAIL (1), so the amount comes before the currency; 0
     * or any other value gives false.
     */
    public boolean isPriceFirst() {
        return unitPattern == CURRENCY_TAIL;
    }
}
