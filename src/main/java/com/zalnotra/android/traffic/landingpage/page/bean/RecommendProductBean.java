/*
 * Recommended-product card data: link, image, title, prices, currency placement, discount and its
 * percent, rating, reviews, voucher amounts and trackInfo strings, with badge parsing inherited.
 */
package com.zalnotra.android.traffic.landingpage.page.bean;

public class RecommendProductBean extends PdpModelV0  {
    public String scm;
    public String trackInfo;
    public String clickTrackInfo;
    public String itemUrl;
    public String itemImg;
    public String itemTitle;
    public String itemPrice;
    public String itemDiscountPrice;
    public boolean isCurrencyLeft;
    public String currency;
    public String itemDiscount;
    public String itemSoldCount;
    public String itemDiscountPercent;
    public String itemRatingScore;
    public String itemReviews;
    public VoucherInfo voucherInfo;

    /**
     * Per-edge margins, each 0 unless assigned; nothing in this class reads them.
     */
    public int marginTop = 0;
    public int marginBottom = 0;
    public int marginLeft = 0;
    public int marginRight = 0;
}
