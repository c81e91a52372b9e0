package com.zalnotra.android.pdp.common.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SkuCouponPriceModel implements Serializable {
    /**
     * priceText : RM942
     * desc : discounted from the last price
     * priceNumber : 70
     */

    public String priceText;
    /**
     * A String here, unlike the double used in PriceModel.
     */
    public String priceNumber;
    public String icon;
    public String desc;
    public Map<String, String> requestParameter;
    /**
     * Holds several parameter maps next to the single requestParameter.
     */
    public List<Map<String, String>> requestParameters;
}
