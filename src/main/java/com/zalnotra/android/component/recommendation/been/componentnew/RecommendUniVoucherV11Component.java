/*
 * Holds a voucher card: an item with title, subtitle, image and background image, a voucher with
 * background, title, subtitle and value, a store name and icon, and button colors and text.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

public class RecommendUniVoucherV11Component extends RecommendBaseComponent {
    public String itemTitle;
    public String itemImg;
    public String itemBgImg;
    public String itemSubtitle;
    public String voucherBgImg;
    public String voucherTitle;
    public String voucherSubtitle;
    public String voucherValue;
    public String storeName;
    public String buttonText;
    public String universalColor;
    public String buttonTextColor;
    public String buttonStartColor;
    public String buttonEndColor;
    public String storeIcon;
}
