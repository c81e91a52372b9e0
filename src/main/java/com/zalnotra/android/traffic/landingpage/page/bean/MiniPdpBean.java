/*
 * Compact product card data: image, title, prices, currency and its side, discount, sold count,
 * link, scm and the clickUT and exposureUT string maps, with badge parsing inherited.
 */
package com.zalnotra.android.traffic.landingpage.page.bean;

import java.util.HashMap;

public class MiniPdpBean extends PdpModelV0  {
    public String itemImg;
    public String itemTitle;
    public String itemPrice;
    public String itemDiscountPrice;
    public boolean isCurrencyLeft;
    public String currency;
    public String itemDiscount;
    public String itemSoldCount;
    public String pdpLink;
    public String scm;
    public HashMap<String, String> clickUT;
    public HashMap<String, String> exposureUT;
}
