package com.zalnotra.android.pdp.common.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Texts are display strings; the number fields hold the numeric values for calculations.
 */
public class PriceModel implements Serializable {
    /**
     * discountText : RM942
     * originalPriceText : RM1380
     * priceText : RM1380
     * priceNumber : 1380
     * originalPriceNumber : 1380
     * groupBuy : {"groupBuyPriceText":"RM 99.50","buyNowPriceText":"Regular Price: RM 138.00","groupLimit":3}
     */
    public String discountText;
    public String originalPriceText;
    public String priceText;
    public double priceNumber;
    public double originalPriceNumber;
    public GroupBuyPriceModel groupBuy;
    public PresalePriceModel presale;

    /**
     * couponPriceText : RM942
     * couponPriceDesc : discounted from the last price
     * couponPriceNumber : 70
     */
    public String couponPriceText;
    public String couponPriceIcon;
    public String couponPriceDesc;
    public double couponPriceNumber;

    /**
     * Compares display texts, not numbers, so differently formatted equal amounts count as
     * different; two nulls count as equal.
     */
    public boolean samePrice() {
        return TextUtils.equals(priceText, originalPriceText);
    }
}
