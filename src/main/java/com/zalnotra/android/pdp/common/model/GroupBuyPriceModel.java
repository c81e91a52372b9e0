package com.zalnotra.android.pdp.common.model;

import java.io.Serializable;

/**
 * Group-buy price texts are preformatted for display; groupLimit is an int count.
 */
public class GroupBuyPriceModel implements Serializable {
    /**
     * groupBuyPriceText : RM 99.50
     * buyNowPriceText : Regular Price: RM 138.00
     * groupLimit : 3
     */

    public String groupBuyPriceText;
    public String buyNowPriceText;
    public int groupLimit;
}
