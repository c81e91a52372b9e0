/*
 * Public strings for a voucher card: shared and button colours, button text, the item's title,
 * subtitle and images, the voucher's title, subtitle, value and background, and the store's name
 * and icon.
 */
package com.zalnotra.android.component.recommendation.been.component;

public class RecommendUniVoucherComponent extends RecommendBaseComponent {

    public String universalColor;

    public String buttonStartColor;

    public String buttonEndColor;

    public String buttonTextColor;

    public String buttonText;

    public String itemTitle;

    public String itemSubtitle;

    public String itemImg;

    public String itemBgImg;

    public String voucherTitle;

    public String voucherSubtitle;

    public String voucherValue;

    public String voucherBgImg;

    public String storeName;

    public String storeIcon;

}
